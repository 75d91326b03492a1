/*
 * Handles link clicks inside a WebView according to a mode fixed at construction.
 */
package app.ui2

import android.webkit.WebView
import android.webkit.WebViewClient

class UrlOverrideWebViewClient(private val mode: Int) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when (mode) {
            1 -> {
                // Modes 1 and 2 load the URL in the same WebView and return true, so no other app
                // takes the link. Other modes keep WebViewClient's default.
                view.loadUrl(url)
                return true
            }
            2 -> {
                view.loadUrl(url)
                return true
            }
            else -> return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
