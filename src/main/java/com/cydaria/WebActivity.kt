/*
 * Title-less web page viewer. onCreate builds a WebView with JavaScript, DOM storage, zoom,
 * multiple windows and third-party cookies enabled, installs the custom chrome and URL-overriding
 * clients, and loads the URL passed in the "URL" extra. The back key steps through the page
 * history before leaving.
 */
package com.cydaria

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.WebView

import app.ui2.CustomChromeClient
import app.ui2.UrlOverrideWebViewClient

class WebActivity : Activity() {
    lateinit var webView: WebView
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        this.getWindow().requestFeature(1)
        this.webView = WebView(this)
        this.webView.settings.javaScriptEnabled = true
        this.webView.settings.useWideViewPort = true
        this.webView.settings.loadWithOverviewMode = true
        this.webView.settings.setSupportZoom(true)
        this.webView.settings.setSupportMultipleWindows(true)
        this.webView.settings.domStorageEnabled = true
        this.webView.settings.allowUniversalAccessFromFileURLs = false
        this.webView.settings.allowFileAccessFromFileURLs = false
        this.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        this.webView.settings.allowContentAccess = true
        this.webView.settings.domStorageEnabled = true
        this.webView.scrollBarStyle = 0
        // -1 is 0xFFFFFFFF, opaque white.
        this.webView.setBackgroundColor(-1)
        CookieManager.getInstance().setAcceptCookie(true)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        this.webView.webChromeClient = CustomChromeClient()
        this.webView.webViewClient = UrlOverrideWebViewClient(0)
        this.setContentView(webView)
        val stringExtra = this.getIntent().getStringExtra("URL")
        // Without the extra, the view stays empty.
        if (stringExtra != null) {
            this.webView.loadUrl(stringExtra)
        }
    }

    override fun onKeyDown(i: Int, event: KeyEvent): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous page while history exists and consumes the key; otherwise
            // default back handling applies.
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(i, event)
    }

    companion object {
        @JvmField
        val defaultFlags: Int = 0
    }
}
