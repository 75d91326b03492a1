/*
 * Toggles pause on the shared player, doing nothing when none exists.
 */
package app.ui2

import app.http2.HttpUtils

suspend fun playerServiceAwaitCoroutine() {
    val player = HttpUtils.player ?: return
    player.togglePause()
}
