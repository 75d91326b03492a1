/*
 * Handles the lyrics buttons of a LyricsActivity, chosen by action: 0 loads azUrl, 1 handles
 * translation and any other value loads googleQuery, and each path logs an event. Translation has
 * two modes, set by the activity's translating flag. When the flag is off, it loads a page address
 * built from the chosen language and the lyrics URL. When it is on, it opens a LocaleDialog
 * listing the languages cached once in LanguageUtils.languages, with names title-cased by
 * capitalize.
 */
package app.player

import android.view.View
import android.widget.Toast
import app.download.Codec
import app.download.LanguageUtils
import app.helper.AppHelpers
import app.locale.LocaleDialog
import app.locale.LocaleItem
import app.ui.LyricsResultHandler
import com.cydaria.components.LyricsActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

class LyricsButtonListener(val activity: LyricsActivity, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.loadUrl(activity.azUrl)
                AppHelpers.logEvent("Lyrics second", arrayOf(arrayOf("azLyricsUrl", "" + activity.azUrl)))
            }
            1 -> {
                // Prefers the page now shown when LyricsActivity.isLyricsUrl accepts it, and
                // otherwise falls back to azUrl.
                val url =
                    if (LyricsActivity.isLyricsUrl(this.activity.currentUrl)) this.activity.currentUrl else this.activity.azUrl

                val mainActivity = this.activity.mainActivity
                // Stops when the main activity is gone, because the translation path below reads
                // its resource configuration.
                if (mainActivity == null || mainActivity.isFinishing || mainActivity.isDestroyed) {
                    return
                }

                // A blank URL is let through only in translating mode, where building the language
                // list needs no URL.
                if (!url.isNullOrBlank() || this.activity.translating) {
                    if (!this.activity.translating) {
                        this.activity.savedUrl = url
                        // The saved lyrics language wins; with none saved, the main activity's
                        // locale language is used, for example "en".
                        this.activity.languageName = if (Options.languageCodeLyrics.isNullOrBlank()) {
                            this.activity.mainActivity!!.resources.configuration.locale.language
                        } else {
                            Options.languageCodeLyrics!!
                        }

                        // The language is appended to a decoded prefix, followed by "&u=" and the
                        // lyrics URL, so the loaded address carries both values.
                        this.activity.loadUrl(Codec.decode("") + this.activity.languageName + "&u=" + url)
                    } else {
                        val systemLocale =
                            Locale(this.activity.resources.configuration.locale.language)

                        val locales = ArrayList<LocaleItem>()

                        // Builds the cached list of language codes and display names once
                        if (LanguageUtils.languages == null) {
                            LanguageUtils.languages = ArrayList()
                            for (s in LanguageUtils.getLanguageCodes()) {
                                // getLanguageName can give null, in which case capitalize also
                                // returns null and the raw code is used as the name.
                                val language = capitalize(LanguageUtils.getLanguageName(s))
                                LanguageUtils.languages?.add(
                                    arrayOf(
                                        s,
                                        language ?: s
                                    )
                                )
                            }
                        }
                        // Each cached entry is [code, name], and LocaleItem takes them in reverse
                        // order, name first.
                        for (s in LanguageUtils.languages!!) {
                            locales.add(
                                LocaleItem(
                                    s[1],
                                    s[0]
                                )
                            )
                        }

                        if (locales.size > 0) {
                            Collections.sort(locales, compareBy<LocaleItem> { it.title })
                        }

                        val systemLang = this.activity.getString(R.string.system_language) + ": " +
                            capitalize(Locale.getDefault().displayLanguage)

                        // Inserted at index 0 after sorting, so this entry stays at the top
                        // whatever its title; it carries an empty code.
                        locales.add(
                            0,
                            LocaleItem(
                                systemLang,
                                ""
                            )
                        )

                        if (locales.size <= 0) {
                            Toast.makeText(
                                this.activity, R.string.invalid_response,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        // The chosen items go to LyricsResultHandler, and the dialog is shown
                        // under the tag "lang_selector_lyrics".
                        LocaleDialog.factory.create(
                            locales,
                            this.activity,
                            LyricsResultHandler(this.activity) as (ArrayList<LocaleItem>) -> Unit
                        )
                            .show(this.activity.fragmentManager, "lang_selector_lyrics")
                    }

                    // Logged in both modes, with the translating flag recording which mode ran.
                    AppHelpers.logEvent(
                        "Lyrics translation",
                        arrayOf(
                            arrayOf("url", "" + url),
                            arrayOf("selectLanguageMode", "" + this.activity.translating)
                        )
                    )
                }
            }
            else -> {
                activity.loadUrl(activity.googleQuery)
                AppHelpers.logEvent(
                    "Lyrics translation",
                    arrayOf(arrayOf("googleLyricsQuery", "" + activity.googleQuery))
                )
            }
        }
    }
}

// Title-cases the first code point and keeps the rest unchanged
private fun capitalize(text: String?): String? {
    if (text == null) {
        return null
    }
    val length = text.length
    if (length == 0) {
        return text
    }
    // Works on code points rather than chars, so a letter stored as two chars is title-cased as
    // one unit.
    val firstCodePoint = text.codePointAt(0)
    val titleCase = Character.toTitleCase(firstCodePoint)
    // When the first letter is already title case, the same instance is returned without a copy,
    // for example "English".
    if (firstCodePoint == titleCase) {
        return text
    }
    // Sized by char length, which bounds the code point count because each code point takes one or
    // two chars.
    val codePoints = IntArray(length)
    codePoints[0] = titleCase
    var offset = Character.charCount(firstCodePoint)
    var count = 1
    while (offset < length) {
        val codePoint = text.codePointAt(offset)
        codePoints[count] = codePoint
        offset += Character.charCount(codePoint)
        count++
    }
    // Example: "deutsch" fills D,e,u,t,s,c,h with count 7 and returns "Deutsch".
    return String(codePoints, 0, count)
}
