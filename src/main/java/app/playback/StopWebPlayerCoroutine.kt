/*
 * Unlocks the overlay controller, then tells its web view to play, if present.
 */
package app.playback

import com.cydaria.playback.PlayerService

internal fun stopWebPlayerCoroutine() {
    val controller = PlayerService.overlayController ?: return
    controller.unlock()
    if (controller.webView == null) return
    controller.webView!!.play()
}
