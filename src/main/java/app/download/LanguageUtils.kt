package app.download

import android.content.Context
import android.content.res.Configuration
import com.cydaria.components.options.Options
import java.util.Locale

/** Language codes and names offered as translation targets (lyrics, settings language list). */
object LanguageUtils {
    /** Cache of {code, display name} pairs, filled on first use by the callers. */
    @JvmField
    var languages: ArrayList<Array<String>>? = null

    /** The chosen lyrics translation language, else the language of the context's locale. */
    @JvmStatic
    fun getLanguage(context: Context): String {
        val chosen = Options.languageCodeLyrics
        return if (chosen.isNullOrBlank()) context.resources.configuration.locales[0].language else chosen
    }

    /** ISO 639 codes of all languages the platform knows. */
    @JvmStatic
    fun getLanguageCodes(): Array<String> = Locale.getISOLanguages()

    /** The language's name in the current default locale, e.g. "de" gives "German". */
    @JvmStatic
    fun getLanguageName(code: String): String = Locale(code).displayLanguage

    /** The locale chosen in the settings (Options.locale), or null when none is chosen. */
    @JvmStatic
    fun getLocale(): Locale? {
        val code = Options.locale
        return if (code.isNullOrBlank()) null else Locale.forLanguageTag(code.replace('_', '-'))
    }

    /** A context whose resources are resolved in the given locale. */
    @JvmStatic
    fun wrapContext(base: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }
}
