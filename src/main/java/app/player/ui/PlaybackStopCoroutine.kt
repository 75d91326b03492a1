/*
 * Toggles pause on the shared HttpUtils.player, if one is set.
 */
package app.player.ui

import app.http2.HttpUtils

suspend fun PlaybackStopCoroutine() {
    HttpUtils.player?.togglePause()
}
