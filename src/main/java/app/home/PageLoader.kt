/*
 * Loads pages of tracks from several remote sources chosen by an integer page type, and builds the
 * continuation needed to fetch the next page. loadSourcePage turns a keyword or key into a
 * first-page URL, downloads it, and parses either JSON or, for type 11, an RSS feed into
 * PlaylistTrack lists. fetchPage takes a continuation produced earlier and loads the following
 * page the same way. A continuation is the marker "end", a JSON object whose "h" entry holds a
 * token or full URL, or for some types a raw next URL. When a page has tracks, the continuation is
 * also written into the first track's nextToken and returned inside SearchResult, with
 * findPagingInfo, findPagingInfoAlt and setNextToken supplying the next-page data.
 */
package app.home

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.helper.AppHelpers
import app.task.ShowToastTask
import app.util.AppUtils
import app.util2.AppTitleHelper
import app.util2.NetworkClient
import app.util2.PrefKeys
import app.youtube.PlaylistTrack
import com.cydaria.components.options.Options
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object PageLoader {
    // Lowercased artist names with spaces removed
    @JvmField
    val blockedArtists = HashSet<String>().apply {
        // Regex(" ") matches only the plain space character, so a tab or non-breaking space inside
        // a name stays in the stored key.
        add("Ева Полна".lowercase().replace(Regex(" "), ""))
        add("Eva Polna".lowercase().replace(Regex(" "), ""))
        add("red velvet".lowercase().replace(Regex(" "), ""))
        add("seulgi".lowercase().replace(Regex(" "), ""))
    }

    // Increments the numeric value after the first "=" of the continuation url
    @JvmStatic
    fun setNextToken(trackList: ArrayList<PlaylistTrack>, continuation: String, ): String? {
        // The derived continuation is written into the first track's nextToken and that same
        // string is returned, so the caller's SearchResult and the list agree. An empty list
        // yields the bare "end" marker, and nothing is written.
        val continuationString: String?
        if (trackList.size > 0) {
            // offsetPos is one past the first "=". With no "=" at all, indexOf gives -1, offsetPos
            // becomes 0, and the whole string is treated as the offset. For example, "…?page=3"
            // splits into the prefix "…?page=" and the offset "3".
            val offsetPos = continuation.indexOf("=", 0) + 1
            val startContinuation = continuation.substring(0, offsetPos)
            val offset = continuation.substring(offsetPos, continuation.length)
            // Everything after the first "=" must be an integer. Otherwise toInt throws
            // NumberFormatException, which reaches the caller.
            val newOffset = offset.toInt() + 1
            val nextContinuation = "$startContinuation$newOffset"
            // The URL is wrapped as {"h": url} so that fetchPage type 12 can read it back with
            // getString("h"). For example, prefix "…?page=" with offset 3 gives {"h":"…?page=4"}.
            val nextTokenMap = mapOf("h" to nextContinuation)
            trackList[0].nextToken = JSONObject(nextTokenMap).toString()
            continuationString = trackList[0].nextToken
        } else {
            continuationString = "end"
        }
        return continuationString
    }

    /**
     * Returns the first paging node in a response, walking one of two layouts chosen by
     * sourceType. Type 2 walks the nested sections path, types 0, 1 and 3 walk the flat section
     * list path, and any other type returns null at once. The search stops at the first item that
     * holds pagingParentKey and then pagingInfoKey. A missing level along the path is skipped with
     * continue instead of failing. loadSourcePage uses this finder to read the next-page token of
     * a first page.
     */
    @JvmStatic
    fun findPagingInfo(sourceType: Int, contentRoot: JSONObject, ): JSONObject? {
        // Types 0 and 1 skip this block and go straight to the flat walk below; type 3 gets there
        // after the inner check.
        if (sourceType != 0 && sourceType != 1) {
            if (sourceType == 2) {
                // Four nested loops run over sections, their list items, renderer items and inner
                // list items. Returning from inside the also lambda is allowed because also is
                // inline, so the first match ends the whole method.
                contentRoot.optJSONObject(PrefKeys.responseRootKey())
                    ?.optJSONObject(PrefKeys.itemsKey())
                    ?.optJSONObject(PrefKeys.nestedSectionKey.value as String)
                    ?.optJSONArray(PrefKeys.nestedSectionsKey.value as String)?.also { sections ->
                        for (sx in 0 until sections.length()) {
                            val sectionItems = sections.optJSONObject(sx)
                                ?.optJSONObject(PrefKeys.sectionWrapperKey.value as String)
                                ?.optJSONObject(PrefKeys.sectionContentKey.value as String)
                                ?.optJSONObject(PrefKeys.sectionListKey())
                                ?.optJSONArray(PrefKeys.itemsKey()) ?: continue

                            for (ix in 0 until sectionItems.length()) {
                                val renderers = sectionItems.optJSONObject(ix)
                                    ?.optJSONObject(PrefKeys.rendererKey())
                                    ?.optJSONArray(PrefKeys.itemsKey()) ?: continue

                                for (jx in 0 until renderers.length()) {
                                    val innerItems = renderers.optJSONObject(jx)
                                        ?.optJSONObject(PrefKeys.innerListKey.value as String)
                                        ?.optJSONArray(PrefKeys.itemsKey()) ?: continue

                                    for (kx in 0 until innerItems.length()) {
                                        innerItems.optJSONObject(kx)
                                            ?.optJSONObject(PrefKeys.pagingParentKey.value as String)
                                            ?.optJSONObject(PrefKeys.pagingInfoKey.value as String)
                                            ?.also { pagingInfo ->
                                                return pagingInfo
                                            }
                                    }
                                }
                            }
                        }
                    }
                // Reached when any level of the nested path is missing or no inner item carries
                // paging info.
                return null
            }
            if (sourceType != 3) {
                return null
            }
        }

        // Flat layout for types 0, 1 and 3: only the direct items of the section list are checked,
        // one level deep.
        contentRoot.optJSONObject(PrefKeys.responseRootKey())
            ?.optJSONObject(PrefKeys.itemsKey())
            ?.optJSONObject(PrefKeys.sectionListKey())
            ?.optJSONArray(PrefKeys.itemsKey())?.also { sectionItems ->
                for (ix in 0 until sectionItems.length()) {
                    sectionItems.optJSONObject(ix)
                        ?.optJSONObject(PrefKeys.pagingParentKey.value as String)
                        ?.optJSONObject(PrefKeys.pagingInfoKey.value as String)
                        ?.also { pagingInfo ->
                            return pagingInfo
                        }
                }
            }

        return null
    }

    /**
     * Uses the same type dispatch as findPagingInfo, but walks the shelf-based layout that
     * fetchPage parses. Type 2 starts from the pagedSectionsKey array and types 0, 1 and 3 from
     * the sectionContentsKey array. Both walks go through each shelf's items and return the first
     * paging node found, or null; other types return null straight away.
     */
    @JvmStatic
    fun findPagingInfoAlt(sourceType: Int, contentRoot: JSONObject, ): JSONObject? {
        if (sourceType != 0 && sourceType != 1) {
            if (sourceType == 2) {
                // Each entry is opened through shelfKey and then its shelfItemsKey array; entries
                // lacking either are skipped.
                contentRoot.optJSONObject(PrefKeys.responseRootKey())
                    ?.optJSONArray(PrefKeys.pagedSectionsKey.value as String)?.also { contents ->
                        for (i in 0 until contents.length()) {
                            val shelfItems = contents.optJSONObject(i)
                                ?.optJSONObject(PrefKeys.shelfKey())
                                ?.optJSONArray(PrefKeys.shelfItemsKey()) ?: continue

                            for (ix in 0 until shelfItems.length()) {
                                shelfItems.optJSONObject(ix)
                                    ?.optJSONObject(PrefKeys.pagingParentKey.value as String)
                                    ?.optJSONObject(PrefKeys.pagingInfoKey.value as String)
                                    ?.also { pagingInfo ->
                                        return pagingInfo
                                    }
                            }
                        }
                    }
                return null
            }
            if (sourceType != 3) {
                return null
            }
        }

        // Types 0, 1 and 3 reach this point; the shelf walk is the same, but it starts from
        // sectionContentsKey.
        contentRoot.optJSONObject(PrefKeys.responseRootKey())
            ?.optJSONArray(PrefKeys.sectionContentsKey.value as String)?.also { contents ->
                for (i in 0 until contents.length()) {
                    val shelfItems = contents.optJSONObject(i)
                        ?.optJSONObject(PrefKeys.shelfKey())
                        ?.optJSONArray(PrefKeys.shelfItemsKey()) ?: continue

                    for (ix in 0 until shelfItems.length()) {
                        shelfItems.optJSONObject(ix)
                            ?.optJSONObject(PrefKeys.pagingParentKey.value as String)
                            ?.optJSONObject(PrefKeys.pagingInfoKey.value as String)
                            ?.also { pagingInfo ->
                                return pagingInfo
                            }
                    }
                }
            }

        return null
    }

    @JvmStatic
    fun isValidContinuation(continuation: String?, ): Boolean {
        if (continuation == null) {
            return false
        }

        if (continuation.startsWith("https://")) {
            return true
        }

        // The parsed object is only a probe and is thrown away. Any Throwable, such as a parse
        // error or a missing "h", means the continuation is invalid.
        try {
            JSONObject(continuation).getString("h")
        } catch (e: Throwable) {
            return false
        }

        return true
    }

    /**
     * Appends an already encoded query to baseUrl after deleting every occurrence of three fixed
     * six-character sequences from the query. A null query gives null, which loadSourcePage turns
     * into an empty page ending in "end".
     */
    @JvmStatic
    fun buildSearchUrl(baseUrl: String?, encodedQuery: String?, ): String? {
        if (encodedQuery == null) {
            return null
        }

        return baseUrl + encodedQuery.replace("f9fd3f", "")
            .replace("f93ffd", "")
            .replace("f93fad", "")
    }

    /**
     * Fetches the page after one already loaded. It builds the URL from the continuation according
     * to type, sends it with the same headers as loadSourcePage, and parses the body into tracks
     * and a new continuation. Types 0–3 and other unlisted types read a token from "h" and append
     * it to a fixed base URL. Types 7, 9 and 12 use "h" as the full URL, and types 5 and 6 take
     * the continuation itself as the URL. Malformed continuation JSON throws JSONException to the
     * caller.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun fetchPage(context: Context, type: Int, continuation: String, ): SearchResult {
        val url: String
        // Type 2 uses its own browse base URL; the final else uses continuationUrl for every
        // remaining type.
        if (type == 2) {
            val jsonContinuation = JSONObject(continuation)
            url = PrefKeys.browseContinuationUrl.value as String + PrefKeys.continuationParam.value as String + jsonContinuation.getString("h")
        } else if (type == 9) {
            url = JSONObject(continuation).getString("h")
        } else if (type == 12) {
            url = JSONObject(continuation).getString("h")
        } else if (type == 5 || type == 6) {
            // For types 5 and 6 the continuation is used as the base URL, not parsed as JSON, so
            // it must be the raw next_href form stored below. The page parameter is followed by
            // the literal "-1".
            val pageParam = PrefKeys.pageParam.value as String
            synchronized(AppTitleHelper) {}
            url = continuation + pageParam + "-1"
        } else if (type == 7) {
            url = JSONObject(continuation).getString("h")
        } else {
            val jsonContinuation = JSONObject(continuation)
            url = PrefKeys.continuationUrl.value as String + PrefKeys.continuationParam.value as String + jsonContinuation.getString("h")
        }

        // One h0_2 object receives the URL through e and every header through b before it is
        // handed to i0_2, so all b calls must come before that step.
        val continuationRequest = ab.h0_2()
        continuationRequest.e(url)

        // The user agent comes from the UserAgentProvider instance for this context.
        val userAgentProvider = UserAgentProvider.helper.getInstance(context) as UserAgentProvider

        continuationRequest.b("user-agent", userAgentProvider.userAgent)
        continuationRequest.b("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8",)
        continuationRequest.b(
            PrefKeys.clientNameHeader.value as String, "2")
        // The version header is "2." followed by today's date formatted as yyyyMMdd. Using
        // Locale.US keeps those digits ASCII whatever the device locale.
        continuationRequest.b(PrefKeys.clientVersionHeader.value as String, "2." + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()))

        val content = NetworkClient.fetchString(context, ab.i0_2(continuationRequest))

        val searchResult: SearchResult

        if (content != null) {
            var continuationString: String? = null

            // Type 12 bodies are a top-level JSON array rather than an object, so they bypass the
            // shared object parsing below.
            if (type == 12) {
                val jsonArray = JSONArray(content)
                val trackList = ArrayList<PlaylistTrack>()
                // The try wraps the whole loop, so the first JSONException stops collecting but
                // keeps the tracks gathered so far.
                try {
                    for (ix in 0 until jsonArray.length()) {
                        val trackR = jsonArray.optJSONObject(ix)
                        val track = androidx.work.v_2.A(trackR!!)
                        // Entries for which A returns null are dropped.
                        if (track != null) {
                            trackList.add(track)
                        }
                    }
                } catch (ignored: JSONException) {
                }
                // This response carries no token, so the next URL comes from raising the offset in
                // the current url. An empty page yields "end".
                continuationString = setNextToken(trackList, url)
                searchResult = SearchResult(type, continuationString, trackList)
            } else {
                val root = JSONObject(content)

                // Each type maps to its own parser. Types without a branch here, such as 4, 8, 10
                // and 11, get an empty list.
                val trackList: ArrayList<PlaylistTrack> = when (type) {
                    0 -> kotlin.jvm.internal.k_2.R(root)
                    1 -> {
                        // Type 1 walks section contents, then shelf items, then renderer items,
                        // and keeps only entries holding listTrackKey. Each entry is parsed in its
                        // own try, so one bad entry skips only itself.
                        val tracks = ArrayList<PlaylistTrack>()
                        root.optJSONObject(PrefKeys.responseRootKey())
                            ?.optJSONArray(PrefKeys.sectionContentsKey.value as String)?.also { contents ->
                                for (i in 0 until contents.length()) {
                                    val shelfItems = contents.optJSONObject(i)
                                        ?.optJSONObject(PrefKeys.shelfKey())
                                        ?.optJSONArray(PrefKeys.shelfItemsKey()) ?: continue

                                    for (ix in 0 until shelfItems.length()) {
                                        val renderers = shelfItems.optJSONObject(ix)
                                            ?.optJSONObject(PrefKeys.rendererKey())
                                            ?.optJSONArray(PrefKeys.itemsKey()) ?: continue

                                        for (jx in 0 until renderers.length()) {
                                            val trackObject = renderers.optJSONObject(jx)
                                                ?.optJSONObject(PrefKeys.listTrackKey.value as String) ?: continue
                                            try {
                                                tracks.add(kotlin.jvm.internal.k_2.P(trackObject))
                                            } catch (ignored: JSONException) {
                                            }
                                        }
                                    }
                                }
                            }
                        tracks
                    }
                    2 -> {
                        // Type 2 walks paged sections and then shelf items, parsing entries that
                        // hold browseTrackKey, with one try per entry.
                        val tracks = ArrayList<PlaylistTrack>()
                        root.optJSONObject(PrefKeys.responseRootKey())
                            ?.optJSONArray(PrefKeys.pagedSectionsKey.value as String)?.also { contents ->
                                for (i in 0 until contents.length()) {
                                    val shelfItems = contents.optJSONObject(i)
                                        ?.optJSONObject(PrefKeys.shelfKey())
                                        ?.optJSONArray(PrefKeys.shelfItemsKey()) ?: continue

                                    for (ix in 0 until shelfItems.length()) {
                                        val trackObject = shelfItems.optJSONObject(ix)
                                            ?.optJSONObject(PrefKeys.browseTrackKey.value as String) ?: continue
                                        try {
                                            tracks.add(kotlin.jvm.internal.k_2.I(trackObject))
                                        } catch (ignored: JSONException) {
                                        }
                                    }
                                }
                            }
                        tracks
                    }
                    3 -> kotlin.jvm.internal.k_2.R(root)
                    5, 6 -> {
                        // Types 5 and 6 read a flat results array. An item wrapped under
                        // wrappedItemKey is unwrapped first. Only items whose playableFlagKey is
                        // true are parsed, and a missing flag counts as false.
                        val tracks = ArrayList<PlaylistTrack>()
                        root.optJSONArray(PrefKeys.resultsKey.value as String)?.also { results ->
                            for (i in 0 until results.length()) {
                                var item = results.optJSONObject(i) ?: continue
                                val wrappedItem = item.optJSONObject(PrefKeys.wrappedItemKey.value as String)
                                if (wrappedItem != null) {
                                    item = wrappedItem
                                }
                                if (item.optBoolean(PrefKeys.playableFlagKey.value as String, false)) {
                                    try {
                                        tracks.add(kotlin.jvm.internal.k_2.O(item))
                                    } catch (ignored: JSONException) {
                                    }
                                }
                            }
                        }
                        tracks
                    }
                    7 -> kotlin.jvm.internal.k_2.L(root)
                    9 -> kotlin.jvm.internal.k_2.M(root)
                    else -> ArrayList<PlaylistTrack>()
                }

                // In these branches only a non-empty list gets a continuation. With no tracks,
                // continuationString stays null and SearchResult receives null. Both this branch
                // and the next one use findPagingInfoAlt, the shelf-based finder.
                if (type == 2) {
                    val pagingInfo = findPagingInfoAlt(type, root)
                    if (pagingInfo != null) {
                        // optString returns an empty string for a missing key, so nextContinuation
                        // is null only when continuationDataKey is absent. A present data object
                        // with no token gives {"h":""}.
                        val continuationData = pagingInfo.optJSONObject(PrefKeys.continuationDataKey.value as String)
                        val nextContinuation: String? =
                            continuationData?.optString(PrefKeys.continuationTokenKey.value as String)

                        if (nextContinuation != null) {
                            val nextTokenMap = mapOf("h" to nextContinuation)
                            val pageTokenJson = JSONObject(nextTokenMap)
                            if (trackList.size > 0) {
                                trackList[0].nextToken = pageTokenJson.toString()
                                continuationString = trackList[0].nextToken
                            }
                        } else {
                            if (trackList.size > 0) {
                                trackList[0].nextToken = "end"
                                continuationString = trackList[0].nextToken
                            }
                        }
                    } else {
                        // With no paging node, the page is treated as the last one and marked
                        // "end" on the first track.
                        if (trackList.size > 0) {
                            trackList[0].nextToken = "end"
                            continuationString = trackList[0].nextToken
                        }
                    }
                } else if (type != 5 && type != 6 && type != 7 && type != 9 && type != 11) {
                    val pagingInfo = findPagingInfoAlt(type, root)
                    if (pagingInfo != null) {
                        val continuationData = pagingInfo.optJSONObject(PrefKeys.continuationDataKey.value as String)
                        val nextContinuation: String? =
                            continuationData?.optString(PrefKeys.continuationTokenKey.value as String)

                        if (nextContinuation != null) {
                            val nextTokenMap = mapOf("h" to nextContinuation)
                            val pageTokenJson = JSONObject(nextTokenMap)
                            if (trackList.size > 0) {
                                trackList[0].nextToken = pageTokenJson.toString()
                                continuationString = trackList[0].nextToken
                            }
                        } else {
                            if (trackList.size > 0) {
                                trackList[0].nextToken = "end"
                                continuationString = trackList[0].nextToken
                            }
                        }
                    } else {
                        if (trackList.size > 0) {
                            trackList[0].nextToken = "end"
                            continuationString = trackList[0].nextToken
                        }
                    }
                } else if (type == 7) {
                    try {
                        // A missing _links makes getJSONObject throw. The catch then leaves
                        // continuationString null even when tracks exist.
                        val next = root.getJSONObject("_links").optJSONObject("next")
                        if (trackList.size > 0) {
                            if (next == null) {
                                trackList[0].nextToken = "end"
                                continuationString = trackList[0].nextToken
                            } else {
                                // The href is stored as the full next URL, and the type 7 branch
                                // at the top reads it back from "h".
                                val pageTokenJson = mapOf("h" to next.getString("href"))
                                trackList[0].nextToken = JSONObject(pageTokenJson).toString()
                                continuationString = trackList[0].nextToken
                            }
                        }
                    } catch (ignored: JSONException) {
                    }
                } else if (type == 9) {
                    // When headers exists but has no "next", the token becomes {"h":"end"} rather
                    // than the bare marker; isValidContinuation accepts that form.
                    val headers = root.optJSONObject("headers")
                    if (trackList.size > 0) {
                        if (headers != null) {
                            val pageTokenJson = mapOf("h" to headers.optString("next", "end"))
                            trackList[0].nextToken = JSONObject(pageTokenJson).toString()
                            continuationString = trackList[0].nextToken
                        } else {
                            trackList[0].nextToken = "end"
                            continuationString = trackList[0].nextToken
                        }
                    }
                } else {
                    // Only 5, 6 and 11 get here. The raw next_href is stored without the "h"
                    // wrapper, and a missing key gives "end". fetchPage types 5 and 6 later use
                    // this value directly as the base URL.
                    if (trackList.size > 0) {
                        trackList[0].nextToken = root.optString("next_href", "end")
                        continuationString = trackList[0].nextToken
                    }
                }

                searchResult = SearchResult(type, continuationString, trackList)
            }
        } else {
            // A null body from NetworkClient.fetchString ends paging with an empty list.
            searchResult = SearchResult(type, "end", ArrayList<PlaylistTrack>())
        }

        return searchResult
    }

    @JvmStatic
    fun emptyPage(pageType: Int, ): SearchResult {
        // The result is the list returned by B. Its continuation is the first track's nextToken,
        // or "end" when the list is empty.
        val tracks: ArrayList<PlaylistTrack> = kotlin.jvm.internal.k_2.B()
        val result: SearchResult
        if (tracks.size > 0) {
            result = SearchResult(pageType, tracks[0].nextToken, tracks)
        } else {
            result = SearchResult(pageType, "end", tracks)
        }

        return result
    }

    /**
     * Loads the first page for a page type. It maps keyword, or key for type 2, to a source URL.
     * Type 11 is then parsed as an RSS feed; other types are fetched as JSON with browser-like
     * headers and parsed per type. A continuation that fetchPage can follow is attached to the
     * result. An unmapped type, a null keyword for types 0, 1 and 3, a blocked marker or a null
     * response each return an empty page with "end". Body parse failures propagate as
     * JSONException.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun loadSourcePage(context: Context, keyword: String?, key: String?, pageType: Int, ): SearchResult {

        val sourceUrl: String? = when (pageType) {
            0 -> {
                // Search types 0, 1 and 3 differ only in their base URL. The keyword is
                // form-encoded as UTF-8; a null keyword or an encoding failure gives a null query,
                // and so a null URL.
                buildSearchUrl(PrefKeys.primarySearchUrl.value as String,
                    keyword?.let {
                        try {
                            URLEncoder.encode(
                                it,
                                "utf-8"
                            )?.replace(" ", "+")
                        } catch (e: UnsupportedEncodingException) {
                            null
                        }
                    })
            }

            1 -> {
                buildSearchUrl(PrefKeys.secondarySearchUrl.value as String,
                    keyword?.let {
                        try {
                            URLEncoder.encode(
                                it,
                                "utf-8"
                            )?.replace(" ", "+")
                        } catch (e: UnsupportedEncodingException) {
                            null
                        }
                    })
            }

            2 -> {
                // Type 2 appends the raw key with no encoding.
                PrefKeys.browseUrl.value as String + key
            }

            3 -> {
                buildSearchUrl(PrefKeys.tertiarySearchUrl.value as String,
                    keyword?.let {
                        try {
                            URLEncoder.encode(
                                it,
                                "utf-8"
                            )?.replace(" ", "+")
                        } catch (e: UnsupportedEncodingException) {
                            null
                        }
                    })
            }

            5 -> {
                val listUrl = PrefKeys.pagedListUrl.value as String
                val pageParam = PrefKeys.pageParam.value as String
                synchronized(AppTitleHelper) {}
                // Type 5 formats the unencoded keyword into listUrl with String.format, then adds
                // the page parameter and "-1", matching the form fetchPage builds.
                String.format(listUrl + pageParam + "-1", keyword)
            }

            7 -> {
                "http://" + PrefKeys.downloadHost.value as String + PrefKeys.downloadPath.value as String +
                    keyword?.replace("download_path://", "")
            }

            // Type 8 encodes the keyword like the search types, but formats it into a URL template
            // instead of appending it.
            8 -> {
                val urlFormat = PrefKeys.resultSearchUrlFormat.value as String
                val encodedQuery = keyword?.let {
                    try {
                        URLEncoder.encode(
                            it,
                            "utf-8"
                        )?.replace(" ", "+")
                    } catch (e: UnsupportedEncodingException) {
                        null
                    }
                }
                String.format(urlFormat, encodedQuery)
            }

            9 -> {
                // The keyword's custom scheme prefix is removed before it is appended.
                val jamendoUrl = PrefKeys.jamendoUrl.value as String + keyword?.replace("jamendo_path://", "")
                // A null client id is replaced by "" and stored back in Options, so the !! on the
                // next line cannot fail.
                if (Options.jamendoClientId == null) Options.jamendoClientId = ""
                jamendoUrl.replace(PrefKeys.clientIdPlaceholder.value as String, Options.jamendoClientId!!)
            }

            11 -> {
                // Type 11 treats the keyword itself as the feed URL.
                keyword
            }

            12 -> {
                // Type 12 places the keyword, minus its custom prefix, between a fixed base and a
                // fixed suffix.
                PrefKeys.hearthisUrl.value as String + keyword?.replace("hearthis_path://", "") +
                    PrefKeys.hearthisUrlSuffix.value as String
            }

            else -> {
                // Unmapped types, including 6, have no first-page URL.
                null
            }
        }

        if (sourceUrl != null) {
            var thumbUrl: String? = null

            // RSS feeds are read as a stream through NetworkClient.httpClient and an XML pull
            // parser instead of fetchString. Their result always ends paging.
            if (pageType == 11) {
                // RSS feed
                val httpClient = NetworkClient.httpClient

                var feedStream: nb.f_2?

                try {
                    val httpBuilder = ab.h0_2()
                    httpBuilder.e(sourceUrl)

                    val apiRequest = ab.i0_2(httpBuilder)
                    val apiResponse = httpClient.b(apiRequest).e()

                    // A stream is taken only when d equals 200. If there is no stream, whether
                    // because d differs or because reading failed, the response is closed at once.
                    // An OutOfMemoryError while reading is logged through AppHelpers.logEvent and
                    // treated as no stream.
                    feedStream = if (apiResponse.d == 200) {
                        try {
                            apiResponse.g.e().R0()
                        } catch (e: OutOfMemoryError) {
                            AppHelpers.logEvent("Out of memory: request in SystemUtil", null)
                            null
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    if (feedStream == null) {
                        apiResponse.close()
                    }
                } catch (e: Exception) {
                    // Any failure while sending the request lands here. When there is no active
                    // network, a ShowToastTask is posted to the main Looper before the method
                    // falls through to an empty result.
                    val connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val netInfo = connectivityManager.activeNetworkInfo
                    if (netInfo == null) {
                        Handler(Looper.getMainLooper()).post(
                            ShowToastTask(context, 5)
                        )
                    }
                    feedStream = null
                }

                if (feedStream != null) {

                    val songs = ArrayList<PlaylistTrack>()
                    try {
                        // Namespace awareness makes getName return local names, so a prefixed tag
                        // such as prefix:image is matched as image.
                        val factory = XmlPullParserFactory.newInstance()
                        factory.isNamespaceAware = true
                        val xpp = factory.newPullParser()

                        xpp.setInput(feedStream, null)
                        // text holds the most recent TEXT event. The other variables collect
                        // channel and item values across events.
                        var eventType: Int = xpp.eventType
                        var text: String? = ""
                        var albumArt: String? = ""
                        var duration: String? = ""
                        var artistName: String? = ""
                        var channelDescription: String? = null
                        var title: String? = null
                        var description: String? = null
                        var albumTitle: String? = null
                        var specialTitle: String? = ""
                        var mp3Uri: String? = null

                        // The loop runs until END_DOCUMENT or the close of the channel element. An
                        // XmlPullParserException or IOException exits it, keeping the songs built
                        // so far.
                        parsing@ while (eventType != XmlPullParser.END_DOCUMENT) {
                            val name = xpp.name

                            when (eventType) {
                                XmlPullParser.START_TAG -> {
                                    if (name == "enclosure") {
                                        mp3Uri = xpp.getAttributeValue(null, "url")
                                    } else if (name == "image") {
                                        // the first image belongs to the channel, later ones to the items
                                        var imageUrl: String? = xpp.getAttributeValue(null, "href")
                                        // On the first image, albumArt's current value replaces
                                        // imageUrl. The channel image therefore goes only to
                                        // thumbUrl, and albumArt keeps its earlier value.
                                        if (thumbUrl == null) {
                                            thumbUrl = imageUrl
                                            imageUrl = albumArt
                                        }
                                        // Artwork URLs with the 1400 by 1400 marker are rewritten
                                        // to 400 by 400, so "…w1400_h1400…" becomes "…w400_h400…".
                                        // thumbUrl gets the same rewrite below.
                                        if (imageUrl != null && imageUrl.contains("w1400_h1400")) {
                                            imageUrl = imageUrl.replace("w1400_h1400", "w400_h400")
                                        }
                                        albumArt = imageUrl
                                        if (thumbUrl != null && thumbUrl.contains("w1400_h1400")) {
                                            thumbUrl = thumbUrl.replace("w1400_h1400", "w400_h400")
                                        }
                                    }
                                }
                                XmlPullParser.END_TAG -> {
                                    when (name) {
                                        "title" -> {
                                            // Only the literal &amp; sequence is turned into &;
                                            // any other entity text is left as it is.
                                            if (text != null && text.contains("&amp;")) {
                                                text = text.replace("&amp;", "&")
                                            }
                                            // The first title to close is the channel's. Each
                                            // later title is an item's and goes to albumTitle,
                                            // while title keeps the channel name for every track.
                                            if (title == null) {
                                                title = text
                                            } else {
                                                albumTitle = text
                                            }
                                        }
                                        "description" -> {
                                            // The first description belongs to the channel; each
                                            // later one overwrites description and is read when
                                            // the current item closes.
                                            if (channelDescription == null) {
                                                channelDescription = text
                                            } else {
                                                description = text
                                            }
                                        }
                                        "artist" -> specialTitle = text
                                        "duration" -> duration = text
                                        "author" -> artistName = text
                                        "item" -> {
                                            // mp3Uri is only filled here when no enclosure url was
                                            // seen, and it is cleared after each item.
                                            if (mp3Uri == null) {
                                                // If no description has been seen yet, an empty
                                                // string is passed instead.
                                                mp3Uri = AppUtils.extractMp3Url(description ?: "")
                                            }
                                            // Items whose URL contains the first entry of
                                            // AppUtils.testUrls are skipped.
                                            val testUrl = AppUtils.testUrls[0]

                                            if (mp3Uri != null && !mp3Uri.contains(testUrl)) {
                                                // An artist tag's value wins when it has a
                                                // non-whitespace character; otherwise the author
                                                // value is used. Neither these nor duration and
                                                // albumArt are cleared between items, so an item
                                                // missing a tag inherits the previous item's value.
                                                val isArtistBlank = specialTitle == null
                                                    || specialTitle.all { char -> Character.isWhitespace(char) }

                                                songs.add(
                                                    AppUtils.buildTrack(
                                                        mp3Uri,
                                                        albumTitle,
                                                        albumArt,
                                                        duration,
                                                        title,
                                                        if (isArtistBlank) artistName else specialTitle,
                                                        thumbUrl
                                                    )
                                                )
                                            }
                                            mp3Uri = null
                                        }
                                        "channel" -> break@parsing
                                    }
                                    // Clearing text after every end tag stops a tag with no text
                                    // from picking up an earlier tag's content.
                                    text = ""
                                }
                                XmlPullParser.TEXT -> {
                                    text = xpp.text
                                }
                            }
                            eventType = xpp.next()
                        }
                    } catch (ignored: XmlPullParserException) {
                    } catch (ignored: IOException) {
                    } finally {
                        // The stream is closed whether parsing ended normally or not. A
                        // RuntimeException from close is rethrown and other exceptions are
                        // ignored.
                        try {
                            feedStream.close()
                        } catch (e: RuntimeException) {
                            throw e
                        } catch (ignored: Exception) {
                        }
                    }

                    // A feed is a single page, so the continuation is "end", stored on the first
                    // song when there is one.
                    if (songs.size > 0) {
                        songs[0].nextToken = "end"
                        return SearchResult(pageType, songs[0].nextToken, songs)
                    }
                    return SearchResult(pageType, "end", songs)
                }
                // Reached when no feed stream could be opened.
                return SearchResult(pageType, "end", ArrayList<PlaylistTrack>())
            }


            // Every type except 11 shares this request, which carries the same headers fetchPage
            // sends.
            val contentRequest = ab.h0_2()
            contentRequest.e(sourceUrl)

            val userAgentProvider = UserAgentProvider.helper.getInstance(context) as UserAgentProvider

            contentRequest.b("user-agent", userAgentProvider.userAgent)
            contentRequest.b("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8",)
            contentRequest.b(PrefKeys.clientNameHeader.value as String, "2")
            contentRequest.b(PrefKeys.clientVersionHeader.value as String, "2." + SimpleDateFormat("yyyyMMdd", Locale.US).format(
                    Date()
                ))

            val response = NetworkClient.fetchString(context, ab.i0_2(contentRequest))

            if (response != null) {
                val secondary: SearchResult

                // Type 12 is handled as in fetchPage, but the next URL is derived from sourceUrl.
                // An empty page ends paging with "end" instead of a null continuation.
                if (pageType == 12) {
                    val jsonArray = JSONArray(response)
                    var trackList = ArrayList<PlaylistTrack>()

                    try {
                        for (ix in 0 until jsonArray.length()) {
                            val trackR = jsonArray.optJSONObject(ix)
                            val track = androidx.work.v_2.A(trackR!!)
                            if (track != null) {
                                trackList.add(track)
                            }
                        }
                    } catch (ignored: JSONException) {
                    }

                    if (trackList.size > 0) {
                        val continuationString = setNextToken(trackList, sourceUrl)
                        secondary = SearchResult(pageType, continuationString, trackList)
                    } else {
                        trackList = ArrayList<PlaylistTrack>()
                        secondary = SearchResult(pageType, "end", trackList)
                    }
                } else {
                    // A body containing blockedResponseMarker is treated as an empty last page
                    // before any JSON parsing.
                    if (response.contains(PrefKeys.blockedResponseMarker.value as String)) {
                        return SearchResult(pageType, "end", ArrayList<PlaylistTrack>())
                    }

                    val root = JSONObject(response)

                    // These parsers match the first-page layouts. For types 1, 2, 5 and 6 they
                    // keep a track only when l_2.r returns true for it.
                    val trackList: ArrayList<PlaylistTrack> = when (pageType) {
                        0 -> kotlin.jvm.internal.k_2.S(root)
                        1 -> {
                            val tracks = ArrayList<PlaylistTrack>()
                            // Type 1 here reads the flat section list path, the same one
                            // findPagingInfo walks for types 0, 1 and 3.
                            root.optJSONObject(PrefKeys.responseRootKey())
                                ?.optJSONObject(PrefKeys.itemsKey())
                                ?.optJSONObject(PrefKeys.sectionListKey())
                                ?.optJSONArray(PrefKeys.itemsKey())?.also { listContents ->
                                    for (ix in 0 until listContents.length()) {
                                        val renderers = listContents.optJSONObject(ix)
                                            ?.optJSONObject(PrefKeys.rendererKey())
                                            ?.optJSONArray(PrefKeys.itemsKey()) ?: continue

                                        for (jx in 0 until renderers.length()) {
                                            val trackObject = renderers.optJSONObject(jx)
                                                ?.optJSONObject(PrefKeys.listTrackKey.value as String) ?: continue
                                            try {
                                                val track = kotlin.jvm.internal.k_2.P(trackObject)
                                                if (kotlin.jvm.internal.l_2.r(track)) {
                                                    tracks.add(track)
                                                }
                                            } catch (ignored: JSONException) {
                                            }
                                        }
                                    }
                                }
                            tracks
                        }
                        2 -> {
                            val tracks = ArrayList<PlaylistTrack>()
                            // Type 2 reads the nested sections path, the same one findPagingInfo
                            // walks for type 2.
                            root.optJSONObject(PrefKeys.responseRootKey())
                                ?.optJSONObject(PrefKeys.itemsKey())
                                ?.optJSONObject(PrefKeys.nestedSectionKey.value as String)
                                ?.optJSONArray(PrefKeys.nestedSectionsKey.value as String)?.also { sections ->
                                    for (sx in 0 until sections.length()) {
                                        val sectionItems = sections.optJSONObject(sx)
                                            ?.optJSONObject(PrefKeys.sectionWrapperKey.value as String)
                                            ?.optJSONObject(PrefKeys.sectionContentKey.value as String)
                                            ?.optJSONObject(PrefKeys.sectionListKey())
                                            ?.optJSONArray(PrefKeys.itemsKey()) ?: continue

                                        for (ix in 0 until sectionItems.length()) {
                                            val renderers = sectionItems.optJSONObject(ix)
                                                ?.optJSONObject(PrefKeys.rendererKey())
                                                ?.optJSONArray(PrefKeys.itemsKey()) ?: continue

                                            for (jx in 0 until renderers.length()) {
                                                val innerItems = renderers.optJSONObject(jx)
                                                    ?.optJSONObject(PrefKeys.innerListKey.value as String)
                                                    ?.optJSONArray(PrefKeys.itemsKey()) ?: continue

                                                for (kx in 0 until innerItems.length()) {
                                                    val trackObject = innerItems.optJSONObject(kx)
                                                        ?.optJSONObject(PrefKeys.browseTrackKey.value as String) ?: continue
                                                    try {
                                                        val track = kotlin.jvm.internal.k_2.I(trackObject)
                                                        if (kotlin.jvm.internal.l_2.r(track)) {
                                                            tracks.add(track)
                                                        }
                                                    } catch (ignored: JSONException) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            tracks
                        }
                        3 -> kotlin.jvm.internal.k_2.S(root)
                        5, 6 -> {
                            val tracks = ArrayList<PlaylistTrack>()
                            root.optJSONArray(PrefKeys.resultsKey.value as String)?.also { results ->
                                for (ix in 0 until results.length()) {
                                    var item = results.optJSONObject(ix) ?: continue
                                    val wrappedItem = item.optJSONObject(PrefKeys.wrappedItemKey.value as String)
                                    if (wrappedItem != null) {
                                        item = wrappedItem
                                    }
                                    if (item.optBoolean(PrefKeys.playableFlagKey.value as String, false)) {
                                        try {
                                            val track = kotlin.jvm.internal.k_2.O(item)
                                            if (kotlin.jvm.internal.l_2.r(track)) {
                                                tracks.add(track)
                                            }
                                        } catch (ignored: JSONException) {
                                        }
                                    }
                                }
                            }
                            tracks
                        }
                        7 -> kotlin.jvm.internal.k_2.L(root)
                        8 -> {
                            val tracks = ArrayList<PlaylistTrack>()
                            // Type 8 reads a top-level "result" array and parses each entry in its
                            // own try.
                            root.optJSONArray("result")?.also { searchResults ->
                                for (ix in 0 until searchResults.length()) {
                                    try {
                                        val resultItem: JSONObject = searchResults.optJSONObject(ix)
                                        tracks.add(kotlin.jvm.internal.k_2.Q(resultItem))
                                    } catch (ignored: JSONException) {
                                    }
                                }
                            }
                            tracks
                        }
                        9 -> kotlin.jvm.internal.k_2.M(root)
                        else -> ArrayList<PlaylistTrack>()
                    }

                    // Each branch of the labelled run block returns early. Branches that find no
                    // usable token fall through to the shared "end" at the bottom. Unlike
                    // fetchPage, an empty track list always produces the string "end" here.
                    val continuationString: String? = run findContinuation@{
                        if (pageType == 2) {
                            // findPagingInfo walks the section list layouts that these first-page
                            // parsers read, while fetchPage uses the shelf-based finder.
                            val pagingInfo = findPagingInfo(pageType, root)
                            if (pagingInfo != null) {
                                val continuationData =
                                    pagingInfo.optJSONObject(PrefKeys.continuationDataKey.value as String)
                                val nextContinuation: String? =
                                    continuationData?.optString(PrefKeys.continuationTokenKey.value as String)

                                // A missing continuationDataKey leaves nextContinuation null and
                                // drops to the shared "end". A data object without the token gives
                                // {"h":""}.
                                if (nextContinuation != null) {
                                    val nextTokenMap = mapOf("h" to nextContinuation)
                                    val pageTokenJson = JSONObject(nextTokenMap)
                                    if (trackList.size > 0) {
                                        trackList[0].nextToken = pageTokenJson.toString()
                                        return@findContinuation trackList[0].nextToken
                                    }
                                    return@findContinuation "end"
                                }
                            }
                        } else if (pageType != 5 && pageType != 6 && pageType != 7 && pageType != 9 && pageType != 11) {
                            val pagingInfo = findPagingInfo(pageType, root)
                            if (pagingInfo != null) {
                                val continuationData =
                                    pagingInfo.optJSONObject(PrefKeys.continuationDataKey.value as String)
                                val nextContinuation: String? =
                                    continuationData?.optString(PrefKeys.continuationTokenKey.value as String)

                                if (nextContinuation != null) {
                                    val nextTokenMap = mapOf("h" to nextContinuation)
                                    val pageTokenJson = JSONObject(nextTokenMap)
                                    if (trackList.size > 0) {
                                        trackList[0].nextToken = pageTokenJson.toString()
                                        return@findContinuation trackList[0].nextToken
                                    }
                                    return@findContinuation "end"
                                }
                            }
                        } else if (pageType == 7) {
                            // Unlike fetchPage, a missing _links is tolerated here and yields
                            // "end", and a missing href becomes {"h":"end"}.
                            val links = root.optJSONObject("_links")
                            if (links != null) {
                                val next = links.optJSONObject("next")
                                if (trackList.size > 0) {
                                    if (next == null) {
                                        trackList[0].nextToken = "end"
                                        return@findContinuation trackList[0].nextToken
                                    }
                                    val pageTokenJson = mapOf("h" to next.optString("href", "end"))
                                    trackList[0].nextToken = JSONObject(pageTokenJson).toString()
                                    return@findContinuation trackList[0].nextToken
                                }
                            }
                            return@findContinuation "end"
                        } else if (pageType != 9) {
                            if (trackList.size > 0) {
                                trackList[0].nextToken = root.optString("next_href", "end")
                                return@findContinuation trackList[0].nextToken
                            }
                            return@findContinuation "end"
                        } else {
                            // Type 9 needs an explicit "next" entry in headers; without one the
                            // page is marked "end".
                            val headers = root.optJSONObject("headers")
                            if (trackList.size > 0) {
                                if (headers != null && headers.has("next")) {
                                    val pageTokenJson = mapOf("h" to headers.optString("next", "end"))
                                    trackList[0].nextToken = JSONObject(pageTokenJson).toString()
                                    return@findContinuation trackList[0].nextToken
                                }
                                trackList[0].nextToken = "end"
                                return@findContinuation trackList[0].nextToken
                            }
                        }

                        // no continuation found
                        if (trackList.size > 0) {
                            trackList[0].nextToken = "end"
                            trackList[0].nextToken
                        } else {
                            "end"
                        }
                    }

                    // continuationString is "end", a wrapped {"h": …} token or a raw next_href,
                    // depending on the branch taken above.
                    secondary = SearchResult(pageType, continuationString, trackList)
                }

                return secondary
            } else {
                // A null body gives an empty last page.
                return SearchResult(pageType, "end", ArrayList<PlaylistTrack>())
            }
        } else {
            // Reached when no URL could be built for pageType.
            return SearchResult(pageType, "end", ArrayList<PlaylistTrack>())
        }
    }
}
