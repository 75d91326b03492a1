/*
 * Toggles pause on the shared player; does nothing without one.
 */
package app.ui2

import app.http2.HttpUtils

/**
 * Calls togglePause only when a player exists.
 */
suspend fun releasePlayerCoroutine() {
    HttpUtils.player?.togglePause()
}
