package mediakeys

import app.http2.HttpUtils

/** Resume playback if it is paused. */
suspend fun stopIfIdle() {
    val p = HttpUtils.player
    // Without a player the call just returns.
    if (p == null) return

    with(p) {
        if (!isPlayerActive()) {
            resume()
        }
    }
}
