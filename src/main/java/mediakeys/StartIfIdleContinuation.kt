package mediakeys

import app.http2.HttpUtils

/** Pause playback if it is active. */
suspend fun startIfIdle() {
    val p = HttpUtils.player
    // Without a player the call just returns.
    if (p == null) return

    if (p.isPlayerActive()) {
        p.pause()
    }
}
