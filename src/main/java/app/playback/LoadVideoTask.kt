/*
 * Sends a video id and start position to the overlay's web player by loading a javascript: URL. It
 * calls loadVideoByIdPlayer2 when autoplay is set and cueVideoByIdPlayer2 otherwise. Both paths
 * need PlayerService.overlayController to exist and dereference its webView with !!. Both fire
 * only when checkWifiAllowed() is true and WebPlayerView.resumeOnWifi is still false, and they set
 * that flag before loading.
 */
package app.playback

import com.cydaria.playback.PlayerService
import app.floating.WebPlayerView
import org.json.JSONObject
import java.util.Locale

internal suspend fun loadVideoTask(autoplay: Boolean, videoId: String, timeMs: Long) {
    if (autoplay) {
        val controller = PlayerService.overlayController
        if (controller != null) {
            val id = videoId
            // Integer division truncates to whole seconds, so 90999 ms becomes 90.
            val seconds = timeMs / 1000
            if (!id.isBlank()) {
                // Only the autoplay path reattaches the window, and only for a non-blank id.
                controller.reattachWindow()
            }
            val web = controller.webView!!
            if (web.checkWifiAllowed() && !WebPlayerView.resumeOnWifi) {
                WebPlayerView.resumeOnWifi = true
                // JSONObject.quote wraps the id in double quotes and escapes it, so it forms a
                // valid JavaScript string argument.
                val js = String.format(
                    Locale.US,
                    "javascript:loadVideoByIdPlayer2(%s, %d);",
                    JSONObject.quote(id),
                    seconds
                )
                web.loadUrl(js)
                return
            }
        }
    } else {
        val controller = PlayerService.overlayController
        if (controller != null) {
            val id = videoId
            val seconds = timeMs / 1000
            val web = controller.webView!!
            if (web.checkWifiAllowed() && !WebPlayerView.resumeOnWifi) {
                WebPlayerView.resumeOnWifi = true
                val js = String.format(
                    Locale.US,
                    "javascript:cueVideoByIdPlayer2(%s, %d);",
                    JSONObject.quote(id),
                    seconds
                )
                web.loadUrl(js)
            }
        }
    }
}
