/*
 * Tracks navigation in the lyrics WebView. Every URL the WebView is asked to load becomes the
 * activity's currentUrl. Each finished or first-visible page refreshes the lyrics option and
 * dismisses the loading dialog. Finished translator pages also store their target language.
 */
package app.player

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import app.widget.OptionsStore
import app.util2.ThemeUtils
import com.cydaria.components.LyricsActivity
import com.cydaria.components.options.Options

class LyricsWebViewClient(val activity: LyricsActivity) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        if (LyricsActivity.isTranslateUrl(url)) {
            var locale = url!!.indexOf("&tl=")
            // Skips the four chars of "&tl=" when they are found; for example, "...&tl=de&u=x"
            // yields "de", ending at the next "&" or at the end of the string. A missing parameter
            // yields an empty string.
            locale += if (locale != -1) 4 else 0
            val userLanguage = if (locale > -1) {
                val end = url.indexOf("&", locale)
                url.substring(locale, if (end != -1) end else url.length)
            } else {
                ""
            }

            // Only a non-blank language that differs from the stored one is saved, so reloading
            // the same language does not rewrite the options file.
            if (!userLanguage.isBlank() && (Options.languageCodeLyrics == null || Options.languageCodeLyrics != userLanguage)) {
                Options.languageCodeLyrics = userLanguage
                activity.languageName = userLanguage
                OptionsStore.saveOptionsFile(activity)
            }
        }

        LyricsActivity.showLyricsOption(activity, url)
        ThemeUtils.dismissDialog(activity.loadingDialog)
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        LyricsActivity.showLyricsOption(activity, url)
        ThemeUtils.dismissDialog(activity.loadingDialog)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning false lets the WebView load the URL itself.
        activity.currentUrl = url
        return false
    }
}
