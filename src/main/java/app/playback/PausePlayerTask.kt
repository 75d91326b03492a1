/*
 * Pauses the overlay's web player with a javascript: call and posts message code 1 to
 * FloatingPlayer.mainHandler through MessageSender. It then unlocks the controller.
 */
package app.playback

import com.cydaria.playback.PlayerService
import app.floating.FloatingPlayer
import app.messaging.MessageSender

internal suspend fun pausePlayerTask() {
    val controller = PlayerService.overlayController
    if (controller != null) {
        val web = controller.webView
        if (web != null) {
            web.loadUrl("javascript:pausePlayer2();")
            // overlayController is read again here, so the message is skipped if it has become
            // null since the first read.
            val controller2 = PlayerService.overlayController
            if (controller2 != null) {
                MessageSender.send(controller2, 1, FloatingPlayer.mainHandler)
            }
        }
        // unlock runs whenever a controller existed, even if its webView was null.
        controller.unlock()
    }
}
