/*
 * Hooks the player WebView's loading so that a stylesheet request is answered from bundled asset
 * bytes. A specific resource load either clears the player's visible flag or offers to open the
 * current track. Navigations out of the embedded player become dialogs on FloatingPlayer. Both
 * shouldOverrideUrlLoading overloads classify URLs the same way. The current track's watch URL, or
 * a watch?time_continue URL on the base URL or the plain-http host, goes to
 * showOpenOnYoutubeDialog. Any other URL starting with http goes to showLinkDialog.
 */
package app.floating

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.AppUtils
import app.util2.PrefKeys
import com.applovin.impl.sdk.m0_2
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

class PlayerWebViewClient(
    val controller: FloatingPlayer,
    val ytPlayer: WebPlayerView
) : WebViewClient() {

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // A null request yields the string "null", which never matches and falls through to the
        // default handling.
        val url = request?.url.toString()

        // Serve a bundled stylesheet for www-player.css requests.
        if (url.contains("www-player.css")) {
            // The buffer is sized from available() and filled by a single read. An exception
            // during open or read is swallowed, and whatever array exists at that point is still
            // processed and served.
            var cssContent = ByteArray(0)
            var stream: InputStream? = null
            try {
                stream = AppUtils.getApp().applicationContext.assets.open("c.bin")
                cssContent = ByteArray(stream.available())
                stream.read(cssContent)
            } catch (e: Exception) {
            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                }
            }

            // Process the asset bytes in place before serving them.
            com.bumptech.glide.c_2.N(cssContent, com.bumptech.glide.c_2.r())

            // Always labelled text/css in UTF-8, whatever the request asked for.
            return WebResourceResponse("text/css", "UTF-8", ByteArrayInputStream(cssContent))
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        // When the player is visible, loading this resource only clears the visible flag. When it
        // is not visible, a dialog is shown for the watch URL of controller.webView's track, which
        // is not necessarily ytPlayer's.
        if (url == "http://storage.googleapis.com/favicon.ico") {
            if (ytPlayer.visible) {
                ytPlayer.visible = false
            } else {
                controller.showOpenOnYoutubeDialog(Uri.parse(PrefKeys.watchUrlPrefix() + controller.webView!!.ytTrackId))
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Recomputed on every navigation, so it follows the track ID held at that moment.
        val videoUrl = PrefKeys.watchUrlPrefix() + ytPlayer.ytTrackId

        // Determine if the navigation request should be intercepted.
        if (!request.url.toString().startsWith(videoUrl)) {
            if (!request.url.toString().startsWith("${PrefKeys.baseUrl()}/watch?time_continue=")) {
                if (!request.url.toString().startsWith("http://${PrefKeys.host()}/watch?v=" + ytPlayer.ytTrackId)) {
                    if (!request.url.toString().startsWith("http://${PrefKeys.host()}/watch?time_continue=")) {
                        // The "http" prefix already covers "https", so only non-http schemes such
                        // as intents or javascript are dropped without a dialog.
                        if (request.url.toString().startsWith("http") || request.url.toString().startsWith("https")) {
                            controller.showLinkDialog(request.url, m0_2(9))
                        }
                    } else {
                        controller.showOpenOnYoutubeDialog(request.url)
                    }
                } else {
                    controller.showOpenOnYoutubeDialog(request.url)
                }
            } else {
                controller.showOpenOnYoutubeDialog(request.url)
            }
        } else {
            controller.showOpenOnYoutubeDialog(request.url)
        }
        
        // After any dialog, this overload returns whatever the base WebViewClient decides, unlike
        // the String overload.
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, urlNewString: String): Boolean {
        val videoUrl = PrefKeys.watchUrlPrefix() + ytPlayer.ytTrackId

        // The four prefixes checked here are the same as in the nested conditions of the request
        // overload.
        if (urlNewString.startsWith(videoUrl) ||
            urlNewString.startsWith("${PrefKeys.baseUrl()}/watch?time_continue=") ||
            urlNewString.startsWith("http://${PrefKeys.host()}/watch?v=" + ytPlayer.ytTrackId) ||
            urlNewString.startsWith("http://${PrefKeys.host()}/watch?time_continue=")) {
            controller.showOpenOnYoutubeDialog(Uri.parse(urlNewString))
        } else {
            if (urlNewString.startsWith("http") || urlNewString.startsWith("https")) {
                controller.showLinkDialog(Uri.parse(urlNewString), m0_2(9))
            }
        }
        
        // Always returns true, so the WebView never loads the URL itself and the dialogs are the
        // only outcome.
        return true
    }
}
