package app.locale

import app.download.Codec
import java.util.Locale

/**
 * Region cache of AppHelpers.getServerUrl / getRegionUrl: the device country, its encoded region
 * code, the set of known encoded regions and the encoded "global" fallback, each resolved once.
 */
object CursorColumns {
    @JvmStatic
    var countryCode: String? = null

    @JvmStatic
    var regionCode: String? = null

    @JvmStatic
    var knownRegions: HashSet<String>? = null

    @JvmStatic
    var globalRegion: String? = null

    /** Encodes a value with the app's codec; null encodes as "". */
    @JvmStatic
    fun encode(value: String?): String = if (value == null) "" else Codec.encode(value.toByteArray(Charsets.UTF_8)).trim()

    /** The device language's English name in lowercase, e.g. "spanish". */
    @JvmStatic
    fun languageName(): String = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH).lowercase(Locale.ROOT)
}
