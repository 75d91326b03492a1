/*
 * Picks the user agent string once, at construction. The system WebView default is used when it
 * contains "mobile" in any letter case; otherwise the fixed mobile string is used, which also
 * serves when getDefaultUserAgent throws.
 */
package app.home

import android.content.Context
import android.webkit.WebSettings
import app.util2.DebugLog

class UserAgentProvider(context: Context) {

    @Volatile
    var userAgent: String? = null

    init {
        val defaultUserAgent =
            try {
                WebSettings.getDefaultUserAgent(context)
            } catch (ex: Exception) {
                if (DebugLog.enabled) {
                    ex.message
                }
                null
            }
        // Desktop agents are replaced so that mobile pages are served
        val userAgent1 =
            defaultUserAgent?.run {
                // For example, a default ending in "Mobile Safari/537.36" lowercases to contain
                // "mobile" and is kept unchanged.
                if (lowercase().contains("mobile")) this else mobileUserAgent
            } ?: mobileUserAgent
        userAgent = userAgent1
    }

    companion object {
        private const val mobileUserAgent =
            "Mozilla/5.0 (Linux; Android 4.0.0; AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Mobile Safari/537.36'"
    }

}
