/*
 * Routes clicks to one of eight actions chosen by the kind given at construction, casting target
 * to the type that action needs; a kind paired with the wrong target throws ClassCastException on
 * click. Kinds 0 to 6 cover purchase, closing pickers, lyrics translation, playback speed,
 * picture-in-picture or pause, a file filter reset and back navigation, and any other kind toggles
 * a sliding panel.
 */
package app.ui.handlers

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.download.Codec
import app.download.LanguageUtils
import app.filebrowser.FileTabFragment
import app.filebrowser.MediaFilter
import app.locale.LocaleDialog
import app.locale.LocaleItem
import app.playback.PlayerBridge
import app.ui.LyricsResultHandler
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.PaywallActivity
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.LyricsActivity
import com.cydaria.components.PlaybackSpeedPicker
import com.cydaria.components.options.Options
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import freemusic.player.R
import java.util.Collections
import java.util.Locale

class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> { val d = target as PaywallActivity
                d.startPurchase()
            }
            1 -> { val d = target as CircularTimePicker
                d.finish()
            }
            2 -> {
                val d = target as LyricsActivity
                // Opens the translated lyrics page, or first lets the user pick the target language
                val url = if (LyricsActivity.isLyricsUrl(d.currentUrl)) d.currentUrl else d.azUrl
                val activity = d.mainActivity
                // Does nothing while the main activity is gone or closing, because the branches
                // below use its resources.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    // A blank URL still proceeds when translating, because the language picker
                    // does not need a page.
                    if (!url.isNullOrBlank() || d.translating) {
                        if (!d.translating) {
                            d.savedUrl = url
                            val languageCodeLyrics = Options.languageCodeLyrics
                            // With no saved lyrics language it falls back to the device
                            // configuration, e.g. an English system locale gives "en".
                            val language = if (languageCodeLyrics.isNullOrBlank()) {
                                d.mainActivity!!.resources.configuration.locale.language
                            } else {
                                Options.languageCodeLyrics!!
                            }
                            d.languageName = language
                            // The request is the decoded prefix, then the language, then "&u=" and
                            // the source page, so the page address travels as the u parameter.
                            d.loadUrl(Codec.decode("") + d.languageName + "&u=" + url)
                        } else {
                            Locale(LanguageUtils.getLanguage(d))
                            val list = ArrayList<LocaleItem>()
                            // The code-and-name table is built once and kept on LanguageUtils, so
                            // later clicks reuse it; a name that comes back null is replaced by
                            // its code.
                            if (LanguageUtils.languages == null) {
                                LanguageUtils.languages = ArrayList()
                                for (code in LanguageUtils.getLanguageCodes()) {
                                    val name = capitalizeFirst(LanguageUtils.getLanguageName(code))
                                    LanguageUtils.languages?.add(arrayOf(code, name ?: code))
                                }
                            }
                            for (entry in LanguageUtils.languages!!) {
                                list.add(LocaleItem(entry[1], entry[0]))
                            }
                            if (list.size > 0) {
                                Collections.sort(list, compareBy<LocaleItem> { it.title })
                            }
                            val displayLanguage = Locale.getDefault().displayLanguage
                            val label = StringBuilder()
                                .append(d.getString(R.string.system_language)).append(": ")
                                .append(capitalizeFirst(displayLanguage)).toString()
                            // The system-language entry is inserted after sorting so it stays at
                            // the top whatever its title.
                            list.add(0, LocaleItem(label, ""))
                            if (list.size <= 0) {
                                Toast.makeText(d, R.string.invalid_response, Toast.LENGTH_SHORT).show()
                                return
                            }
                            // Results from the dialog go to a LyricsResultHandler bound to this
                            // activity.
                            LocaleDialog.factory.create(list, d, LyricsResultHandler(d) as (ArrayList<LocaleItem>) -> Unit)
                                .show(d.fragmentManager, "lang_selector_lyrics")
                        }
                        // Logged in both modes, with the translating flag sent as the text true or
                        // false.
                        BaseApplication.analyticsHelper?.logEvent(
                            "Lyrics translation",
                            arrayOf<Array<String?>>(arrayOf("url", url), arrayOf("selectLanguageMode", "" + d.translating))
                        )
                    }
                }
            }
            3 -> { val d = target as PlaybackSpeedPicker
                // Only pushes the speed when it differs from the stored option; the picker closes
                // either way.
                if (Options.playbackSpeed != d.speed) d.setPlaybackSpeed(d.speed)
                d.finish()
            }
            4 -> { val d = target as MainActivity?
                if (Options.pip) {
                    if (d != null && !d.isFinishing && !d.isDestroyed) d.enterPipMode()
                } else PlayerBridge.pause()
            }
            5 -> { val d = target as FileTabFragment
                // Clears the filter before reloading so the folder is listed with all media types.
                d.contentFilter = MediaFilter.ALL; d.reloadFolder()
            }
            6 -> { val d = target as AppCompatActivity
                d.onBackPressed()
            }
            else -> { val d = target as SlidingUpPanelLayout
                if (d.isEnabled && d.isTouchEnabled) {
                    val s: SlidingUpPanelLayout.PanelState? = d.panelState
                    // Expanded or anchored collapses; any other state, including null, opens to
                    // anchored when anchorPoint is below 1.0 (e.g. 0.7), else fully expanded.
                    val ns = when (s) { SlidingUpPanelLayout.PanelState.EXPANDED, SlidingUpPanelLayout.PanelState.ANCHORED -> SlidingUpPanelLayout.PanelState.COLLAPSED; else -> if (d.anchorPoint < 1.0f) SlidingUpPanelLayout.PanelState.ANCHORED else SlidingUpPanelLayout.PanelState.EXPANDED }
                    d.setPanelState(ns)
                }
            }
        }
    }

    // Upper-cases the first code point to title case, leaving the rest as it is
    private fun capitalizeFirst(text: String?): String? {
        if (text == null) return null
        val length = text.length
        if (length == 0) return text
        val first = text.codePointAt(0)
        val title = Character.toTitleCase(first)
        // Already in title case, e.g. "English", returns the same string without building a new
        // one.
        if (first == title) return text
        val codePoints = IntArray(length)
        codePoints[0] = title
        // Starts after the first code point, which takes two chars when it is a supplementary
        // character.
        var offset = Character.charCount(first)
        var count = 1
        while (offset < length) {
            val codePoint = text.codePointAt(offset)
            codePoints[count] = codePoint
            offset += Character.charCount(codePoint)
            count++
        }
        return String(codePoints, 0, count)
    }
}
