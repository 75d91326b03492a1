package jamendo

import app.download.Codec

/**
 * Jamendo artwork addresses and list keys of the catalog tables (app.download.model.MusicCatalog,
 * app.catalog.MusicCatalog). The fixed parts are hidden values, each decoded on first use.
 */
object JamendoLinks {

    /** Start of a Jamendo artwork address; the catalog's image path follows it. */
    val imageBase: Lazy<String> = lazy { Codec.decode("") }

    /** End of a Jamendo artwork address, after the image path. */
    val imageSuffix: Lazy<String> = lazy { Codec.decode("") }

    /** Start of a Jamendo list key; the catalog's short genre code follows it. */
    val keyBase: Lazy<String> = lazy { Codec.decode("") }

    /** Artwork address of the image at [path], e.g. "2.jamendo.com/albums/s41/41987". */
    @JvmStatic
    fun buildUrl(path: String): String = imageBase.value + path + imageSuffix.value

    /** List key of the genre with the short [code], e.g. "p". */
    @JvmStatic
    fun buildKey(code: String): String = keyBase.value + code
}
