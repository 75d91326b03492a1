package app.util2

import app.download.Codec

/**
 * Hidden keys, markers, URL formats and config values, each decoded on first use.
 * Lazy members are read through .value; the functions decode on every call.
 */
object PrefKeys {

    @JvmField
    val ONE_SIGNAL_APP_ID: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val altKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val apiBaseUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val apiKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val assistantRole: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val authHost: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val authPassword: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val authUsername: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val basePrefix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val billingPublicKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val blockedResponseMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val browseContinuationUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val browseTrackKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val browseUrl: Lazy<String> = lazy { Codec.decode("") }

    /** Where the hidden address is empty, the stand-in server of the moment (read anew, not cached). */
    val chartsBaseUrl: Lazy<String>
        get() = lazyOf(app.download.AppConfig.serverAddress(Codec.decode("")).removeSuffix("/"))

    @JvmField
    val chatModel: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val chatVariant: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val clientIdPlaceholder: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val clientNameHeader: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val clientVersionHeader: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val consoleErrorMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val contentTitleFormat: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val contentTitleSuffix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val continuationDataKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val continuationParam: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val continuationTokenKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val continuationUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val defaultRegionUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val downloadHost: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val downloadPath: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val episodeTitleFormat: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val fallbackUserAgent: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val featuredPlaylistId: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val hearthisUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val hearthisUrlSuffix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val innerListKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val itemLinkMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val jamendoUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val listTrackKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val listUrlSuffix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val localizedChartsUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val mainKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val mobileUserAgent: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val modelName: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val modelRole: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val nestedSectionKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val nestedSectionsKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val noResultsMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val pageParam: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val pagedListUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val pagedSectionsKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val pagingInfoKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val pagingParentKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val playableFlagKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val prefixedTitleFormat: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val primarySearchUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val reggaetonFeed: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val reggaetonKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val relatedItemMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val resultSearchUrlFormat: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val resultsKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val searchUrlFormat: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val secondarySearchUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val sectionContentKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val sectionContentsKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val sectionWrapperKey: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val sharedPrefix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val sourcePrefix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val subtitleMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val suggestionsUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val tertiarySearchUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val textPrefix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val topByKeywordQueryFormat: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val topQueryFormat: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val uploaderMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val urlPrefix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val urlSuffix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val usRegionUrl: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val userRole: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val videoIdMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val videoLinkMarker: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val videoUrlSuffix: Lazy<String> = lazy { Codec.decode("") }

    @JvmField
    val wrappedItemKey: Lazy<String> = lazy { Codec.decode("") }

    fun animeKey(): String = Codec.decode("")

    fun baseUrl(): String = Codec.decode("")

    fun danceKey(): String = Codec.decode("")

    fun defaultKey(): String = Codec.decode("")

    fun getUrl(): String = Codec.decode("")

    fun hipHopKey(): String = Codec.decode("")

    fun host(): String = Codec.decode("")

    fun itemsKey(): String = Codec.decode("")

    fun kPopKey(): String = Codec.decode("")

    fun keyPrefix(): String = Codec.decode("")

    fun pref10(): String = Codec.decode("")

    fun pref12(): String = Codec.decode("")

    fun pref1235(): String = Codec.decode("")

    fun pref14(): String = Codec.decode("")

    fun pref15(): String = Codec.decode("")

    fun pref17(): String = Codec.decode("")

    fun pref2(): String = Codec.decode("")

    fun pref20(): String = Codec.decode("")

    fun pref21(): String = Codec.decode("")

    fun pref3(): String = Codec.decode("")

    fun pref38(): String = Codec.decode("")

    fun pref4(): String = Codec.decode("")

    fun pref5(): String = Codec.decode("")

    fun pref6(): String = Codec.decode("")

    fun pref8(): String = Codec.decode("")

    fun pref9(): String = Codec.decode("")

    fun relatedUrlPrefix(): String = Codec.decode("")

    fun rendererKey(): String = Codec.decode("")

    fun responseRootKey(): String = Codec.decode("")

    fun sectionListKey(): String = Codec.decode("")

    fun shelfItemsKey(): String = Codec.decode("")

    fun shelfKey(): String = Codec.decode("")

    fun streamingServiceUrl(): String = Codec.decode("")

    fun videoUrlPrefix(): String = Codec.decode("")

    fun watchUrlPrefix(): String = Codec.decode("")

    fun youtubeBaseUrl(): String = Codec.decode("")

    /** Feed URL of the genre with the given short code. */
    fun feedUrl(code: String): String = Codec.decode("") + code
}
