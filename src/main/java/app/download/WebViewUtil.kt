package app.download

import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import com.cydaria.components.options.Options

/** Shared WebView setup: dark pages with the dark theme (API 29 and up). */
object WebViewUtil {
    @JvmStatic
    fun configure(webView: WebView) {
        if (!Options.light && Build.VERSION.SDK_INT >= 29) {
            @Suppress("DEPRECATION")
            webView.settings.forceDark = WebSettings.FORCE_DARK_ON
        }
    }
}
