/*
 * Seeks the overlay's web player by loading javascript:seekToPlayer2 with whole seconds. It does
 * nothing when the controller or its webView is null.
 */
package app.playback

import com.cydaria.playback.PlayerService
import java.util.Locale

internal suspend fun seekTask(timeMs: Long) {
    val controller = PlayerService.overlayController
    if (controller != null) {
        // Truncating division, so 61500 ms seeks to 61.
        val seconds = timeMs / 1000
        val web = controller.webView
        if (web != null) {
            val js = String.format(
                Locale.US,
                "javascript:seekToPlayer2(%d);",
                seconds
            )
            web.loadUrl(js)
        }
    }
}
