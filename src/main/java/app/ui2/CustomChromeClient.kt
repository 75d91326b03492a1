package app.ui2

import android.webkit.WebChromeClient

/**
 * Chrome client of WebActivity's WebView; page dialogs, titles and progress get the platform
 * handling.
 */
class CustomChromeClient : WebChromeClient()
