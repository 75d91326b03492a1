package app.download

import com.cydaria.components.options.Options

/**
 * Hidden configuration values, each decoded on first use.
 */
object AppConfig {

    /** The hidden address, or where it is empty the stand-in server of Options.standInServer. */
    @JvmStatic
    fun serverAddress(hidden: String): String = hidden.ifEmpty { Options.standInServer }

    /** AES key of Codec.decryptStoredValue. */
    val cipherKey: Lazy<String> = lazy { Codec.decode("") }

    /** Chat completion models; ChatRepositoryImpl picks one at random. */
    val MODEL_DEFAULT: Lazy<List<String>> = lazy { listOf(Codec.decode("")) }

    /** Chat API keys; ChatRepositoryImpl picks one at random. */
    val API_KEY_DEFAULT: Lazy<List<String>> = lazy { listOf(Codec.decode("")) }

    /** Chat completion endpoints; ChatRepositoryImpl picks one at random. */
    val OPEN_AI_ENDPOINT: Lazy<List<String>> = lazy { listOf(Codec.decode("")) }

    /** Chat personas; ChatRepositoryImpl picks one at random. */
    val LLM_PERSONA: Lazy<List<String>> = lazy { listOf(Codec.decode("")) }

    /** Format of the chat system prompt (maxTokens, endpoint, apiKey, model, persona). */
    val SYSTEM_PROMPT_DEFAULT: Lazy<String> = lazy { Codec.decode("") }

    /** Model named in each chat completion request. */
    val CHAT_MODEL: Lazy<String> = lazy { Codec.decode("") }

    /** User agent used when the WebView default is not a mobile one. */
    val defaultUserAgent: Lazy<String> = lazy { Codec.decode("") }

    val ytvMarker: Lazy<String> = lazy { Codec.decode("") }

    val ytvUrl: Lazy<String> = lazy { Codec.decode("") }

    /** Unity Ads game id of the interstitial managers. */
    val unityGameId: Lazy<String> = lazy { Codec.decode("") }

    /** Bearer token the chat client's AuthInterceptor sends with each request. */
    @JvmField
    val authToken: Lazy<String> = lazy { Codec.decode("") }

    /** Addresses and JSON keys of the list sources (SourceLoader). */
    /** Search page address of source type 0 (the query is appended). */
    val searchUrl: String by lazy { Codec.decode("") }

    /** Search page address of source type 1. */
    val trackSearchUrl: String by lazy { Codec.decode("") }

    /** Browse page address of source type 2. */
    val browseUrl: String by lazy { Codec.decode("") }

    /** Search page address of source type 3. */
    val listSearchUrl: String by lazy { Codec.decode("") }

    /** Paged search address format of source type 5. */
    val pagedSearchFormat: String by lazy { Codec.decode("") }

    /** Page parameter appended to paged addresses. */
    val pageParam: String by lazy { Codec.decode("") }

    /** Host of the download_path source (type 7). */
    val localHost: String by lazy { Codec.decode("") }

    /** Path of the download_path source (type 7). */
    val localPath: String by lazy { Codec.decode("") }

    /** Search address format of source type 8. */
    val searchFormat: String by lazy { Codec.decode("") }

    /** Jamendo track address of source type 9. */
    val jamendoBaseUrl: String by lazy { Codec.decode("") }

    /** Marker in the Jamendo addresses that the client id replaces. */
    val jamendoClientIdPlaceholder: String by lazy { Codec.decode("") }

    /** Hearthis address of source type 12. */
    val hearthisUrl: String by lazy { Codec.decode("") }

    /** Suffix of the hearthis address. */
    val hearthisSuffix: String by lazy { Codec.decode("") }

    /** Base of the continuation address of source type 2. */
    val gameUrl: String by lazy { Codec.decode("") }

    /** Base of the continuation address of the other source types. */
    val rawBaseUrl: String by lazy { Codec.decode("") }

    /** Path between a continuation base and its token. */
    val trackOpen: String by lazy { Codec.decode("") }

    /** Client version header name. */
    val headerVersion: String by lazy { Codec.decode("") }

    /** Client date header name. */
    val headerDate: String by lazy { Codec.decode("") }

    /** Marker of a response without results. */
    val emptyBody: String by lazy { Codec.decode("") }

    /** JSON key: response root. */
    val dataRoot: String by lazy { Codec.decode("") }

    /** JSON key: item list. */
    val itemsKey: String by lazy { Codec.decode("") }

    /** JSON key: album block. */
    val albumsKey: String by lazy { Codec.decode("") }

    /** JSON key: album list. */
    val albumItemsKey: String by lazy { Codec.decode("") }

    /** JSON key: album record. */
    val albumRecordKey: String by lazy { Codec.decode("") }

    /** JSON key: track record. */
    val trackRecordKey: String by lazy { Codec.decode("") }

    /** JSON key: link block. */
    val linksKey: String by lazy { Codec.decode("") }

    /** JSON key: source block. */
    val sourcesKey: String by lazy { Codec.decode("") }

    /** JSON key: detail block. */
    val detailsKey: String by lazy { Codec.decode("") }

    /** JSON key: continuation info. */
    val infoKey: String by lazy { Codec.decode("") }

    /** JSON key: continuation payload. */
    val payloadKey: String by lazy { Codec.decode("") }

    /** JSON key: feature list. */
    val featuresKey: String by lazy { Codec.decode("") }

    /** JSON key: section list. */
    val sectionsKey: String by lazy { Codec.decode("") }

    /** JSON key: entry block. */
    val entriesKey: String by lazy { Codec.decode("") }

    /** JSON key: row list. */
    val rowsKey: String by lazy { Codec.decode("") }

    /** JSON key: track entry. */
    val trackInfoKey: String by lazy { Codec.decode("") }

    /** JSON key: item detail. */
    val itemDetailKey: String by lazy { Codec.decode("") }

    /** JSON key: submission list. */
    val submissionsKey: String by lazy { Codec.decode("") }

    /** JSON key: fulfillment object. */
    val fulfillmentKey: String by lazy { Codec.decode("") }

    /** JSON key: connection flag. */
    val connectionKey: String by lazy { Codec.decode("") }

    /** JSON key: entry id. */
    val videoIdKey: String by lazy { Codec.decode("") }

    /** JSON key: entry title. */
    val titleKey: String by lazy { Codec.decode("") }

    /** JSON key: entry artist. */
    val artistKey: String by lazy { Codec.decode("") }

    /** JSON key: entry thumbnail. */
    val thumbnailKey: String by lazy { Codec.decode("") }

    /** JSON key: entry duration text. */
    val durationKey: String by lazy { Codec.decode("") }

    /** JSON key: result list. */
    val resultsKey: String by lazy { Codec.decode("") }

    /** JSON key: next link. */
    val nextKey: String by lazy { Codec.decode("") }

    /** JSON key: link address. */
    val hrefKey: String by lazy { Codec.decode("") }

    /** Preset query of the home lists. */
    val defaultQuery: Lazy<String> = lazy { Codec.decode("") }

    /** Second preset query. */
    val defaultQueryAlt: Lazy<String> = lazy { Codec.decode("") }

    /** Third preset query. */
    val defaultQueryExtra: Lazy<String> = lazy { Codec.decode("") }

    /** Jamendo search address (the query is appended). */
    val jamendoBase: Lazy<String> = lazy { Codec.decode("") }

    /** AdMob native ad unit of the list rows. */
    val admobNativeId: Lazy<String> = lazy { Codec.decode("") }

    /** AppLovin MAX native ad unit of the list rows. */
    val maxNativeId: Lazy<String> = lazy { Codec.decode("") }

    /** Popular-list address format of the download grid's "htp_" entries (page, sort, from, to). */
    @JvmField
    val popularUrlFormat: Lazy<String> = lazy { Codec.decode("") }

    /** Search address format of the download grid's "htp_" entries (page, sort, from, to, text). */
    @JvmField
    val searchUrlFormat: Lazy<String> = lazy { Codec.decode("") }

    /** Markers and addresses of the scraped result pages (RecommendationsLoader). */
    /** Search page address format (filled with 0; the query is appended). */
    val SEARCH_PAGE_FORMAT: String by lazy { Codec.decode("") }

    /** Marker of a search page without results. */
    val NO_RESULTS_MARKER: String by lazy { Codec.decode("") }

    /** Text before a result's video id. */
    val VIDEO_LINK_PREFIX: String by lazy { Codec.decode("") }

    /** Text before a result's channel name. */
    val CHANNEL_TAG_PREFIX: String by lazy { Codec.decode("") }

    /** Text before a result's two meta list items. */
    val META_LIST_PREFIX: String by lazy { Codec.decode("") }

    /** Related page address (the path is appended; the page index fills it). */
    val RELATED_PAGE_PREFIX: String by lazy { Codec.decode("") }

    /** Marker of an item of the related page. */
    val ITEM_MARKER: String by lazy { Codec.decode("") }

    /** Marker of a result's link block. */
    fun hrefMarker(): String = Codec.decode("")

    /** Watch address prefix of a result's link. */
    fun watchUrlPrefix(): String = Codec.decode("")

    /** Download URL roots and formats of DownloadUtil.DownloadFlow (podcast, album and stream tracks). */
    object PathRoots {
        val downloadFormat: String by lazy { Codec.decode("") }
        val pathFormat: String by lazy { Codec.decode("") }
        val pathSuffix: String by lazy { Codec.decode("") }
        val pathPrefix: String by lazy { Codec.decode("") }
        val reggaetonPlaylist: String by lazy { Codec.decode("") }
        val topPlaylist: String by lazy { Codec.decode("") }
        val hipHopPlaylist: String by lazy { Codec.decode("") }
        val danceKey: String by lazy { Codec.decode("") }
        val topPlaylistId: String by lazy { Codec.decode("") }
    }
}
