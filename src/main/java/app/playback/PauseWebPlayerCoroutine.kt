/*
 * Pauses the overlay's web player through JavaScript, then messages the floating player's main
 * handler.
 */
package app.playback

import app.floating.FloatingPlayer
import app.util.MessageSender
import com.cydaria.playback.PlayerService

internal fun pauseWebPlayerCoroutine() {
    val controller = PlayerService.overlayController ?: return
    if (controller.webView != null) {
        val webView = controller.webView!!
        webView.loadUrl("javascript:pause();")
        val controller2 = PlayerService.overlayController
        if (controller2 != null) {
            MessageSender.send(controller2, 1, FloatingPlayer.mainHandler)
        }
    }
    // Runs even without a web view, so the controller is unlocked either way.
    controller.unlock()
}
