/*
 * Builds request URLs for numbered source types, downloads one page of track data and turns the
 * body into a SearchResult: a list of tracks plus a continuation token. The body may be a JSON
 * array, a JSON object or an XML feed. fetchPage starts a listing from an id or query. loadTracks
 * fetches each later page from the token the previous result carried. For types 1 and 2 the two
 * methods read different JSON layouts, so each has its own next-link finder: findNextPageObject
 * for fetchPage and findLinkObject for loadTracks. The token is returned in SearchResult and also
 * written to the extra field of the first track, and the literal "end" means there is no further
 * page.
 */
package app.tracklist

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import core.TrackCache
import app.download.AppConfig
import app.download.AppInfo
import app.download.NetworkClient
import app.parsers.TrackJson
import app.tracks2.TrackParser
import app.util.StringUtil
import app.util.AppUtils
import app.youtube.Track
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import okhttp3.Request
import okhttp3.internal.closeQuietly
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * The only state is blockedNames. loadTracks and fetchPage do blocking network I/O on the caller's
 * thread. The feed path calls OkHttp's synchronous execute() and posts its toast to the main
 * looper, so these methods are meant to run off the main thread.
 */
object SourceLoader {

    // Artist names, lowercased with spaces removed
    @JvmField
    val blockedNames: HashSet<String> = HashSet()
    /**
     * Every entry is normalized the same way: Kotlin's locale-independent lowercase(), then a
     * regex that removes each plain space, so "Some Name" is stored as "somename". A lookup only
     * matches if the name is normalized the same way. Tabs and other whitespace are not removed.
     */
    init {
        blockedNames.add(Pattern.compile(" ").matcher(("Ева Польна").lowercase()).replaceAll(""))
        blockedNames.add(Pattern.compile(" ").matcher(("Eva Polna").lowercase()).replaceAll(""))
        blockedNames.add(Pattern.compile(" ").matcher(("red velvet").lowercase()).replaceAll(""))
        blockedNames.add(Pattern.compile(" ").matcher(("seulgi").lowercase()).replaceAll(""))
    }

    // ============ Next-page extension ============

    // Increments the page number that follows the first "=" of the token
    fun advanceNextToken(tracks: ArrayList<Track>, token: String): String? {
        // The token is only computed when there is a first track to store it on. An empty page
        // returns the plain "end" sentinel and leaves the list untouched.
        if (tracks.size > 0) {
            // indexOf returns -1 when the token has no "=", so idx becomes 0. The prefix is then
            // empty and the whole token must parse as the page number.
            val idx = token.indexOf("=") + 1
            val prefix = token.substring(0, idx)
            val rest = token.substring(idx, token.length)
            // Everything after the first "=" must be a plain integer, or toInt throws
            // NumberFormatException to the caller. Example: "page=3" splits into prefix "page="
            // and rest "3", giving page 4. "a=1&b=2" throws, because the rest is "1&b=2".
            val page = rest.toInt() + 1
            // The new token is wrapped as a one-key JSON object, for example {"h":"page=4"}. This
            // is the shape loadTracks reads back with getString("h"). It overwrites whatever extra
            // the first track held.
            tracks[0].extra = JSONObject(
                hashMapOf("h" to ("$prefix$page")).toMap()
            ).toString()
            return tracks[0].extra
        }
        return "end"
    }

    // ============ Response parsers ============

    fun findNextPageObject(type: Int, json: JSONObject): JSONObject? {
        // Walks the JSON layout that fetchPage parses and returns the first payloadKey object
        // found under an infoKey object. Callers then read the next-page link from that object.
        // Types 0 and 1 skip this block and join type 3 in the shared walk further down. Type 2
        // takes the album walk. Every other type returns null, which callers treat as no next
        // page.
        if (type != 0 && type != 1) {
            if (type == 2) {
                // optJSONObject and optJSONArray return null for a key that is missing or has the
                // wrong type. A broken upper level therefore ends the search with null instead of
                // throwing, and a broken deeper entry is skipped with continue.
                val data = json.optJSONObject(AppConfig.dataRoot) ?: return null
                val contents = data.optJSONObject(AppConfig.itemsKey) ?: return null
                val albums = contents.optJSONObject(AppConfig.albumsKey) ?: return null
                val list = albums.optJSONArray(AppConfig.albumItemsKey) ?: return null
                for (i in 0 until list.length()) {
                    val item = list.optJSONObject(i) ?: continue
                    val albumRecord = item.optJSONObject(AppConfig.albumRecordKey) ?: continue
                    val trackRecord = albumRecord.optJSONObject(AppConfig.trackRecordKey) ?: continue
                    val links = trackRecord.optJSONObject(AppConfig.linksKey) ?: continue
                    val linkArray = links.optJSONArray(AppConfig.itemsKey) ?: continue
                    for (j in 0 until linkArray.length()) {
                        val linkItem = linkArray.optJSONObject(j) ?: continue
                        val sources = linkItem.optJSONObject(AppConfig.sourcesKey) ?: continue
                        val sourceArray = sources.optJSONArray(AppConfig.itemsKey) ?: continue
                        for (k in 0 until sourceArray.length()) {
                            val sourceItem = sourceArray.optJSONObject(k) ?: continue
                            val details = sourceItem.optJSONObject(AppConfig.detailsKey) ?: continue
                            val detailArray = details.optJSONArray(AppConfig.itemsKey) ?: continue
                            for (m in 0 until detailArray.length()) {
                                val trackItem = detailArray.optJSONObject(m) ?: continue
                                val trackInfo = trackItem.optJSONObject(AppConfig.infoKey) ?: continue
                                // The search is depth-first in array order and stops at the first
                                // payload found. Later payloads are never looked at. An infoKey
                                // object without a payload is passed over.
                                val linkInfo = trackInfo.optJSONObject(AppConfig.payloadKey)
                                if (linkInfo != null) {
                                    return linkInfo
                                }
                            }
                        }
                    }
                }
                return null
            }
            // Only types other than 0, 1 and 2 reach this check, and of those only type 3
            // continues to the shared walk.
            if (type != 3) {
                return null
            }
        }
        // Shared walk for types 0, 1 and 3: dataRoot, then itemsKey, linksKey and the itemsKey
        // array. fetchPage's type 1 parser reads its tracks from this same path.
        val data = json.optJSONObject(AppConfig.dataRoot) ?: return null
        val contents = data.optJSONObject(AppConfig.itemsKey) ?: return null
        val links = contents.optJSONObject(AppConfig.linksKey) ?: return null
        val list = links.optJSONArray(AppConfig.itemsKey) ?: return null
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i) ?: continue
            val trackInfo = item.optJSONObject(AppConfig.infoKey) ?: continue
            val linkInfo = trackInfo.optJSONObject(AppConfig.payloadKey)
            if (linkInfo != null) {
                return linkInfo
            }
        }
        return null
    }

    /**
     * Uses the same type dispatch and first-payload rule as findNextPageObject, over the layout
     * that loadTracks parses. Type 2 searches under featuresKey. Types 0, 1 and 3 search under
     * sectionsKey, in both cases through entriesKey and the rowsKey array. Any other type returns
     * null.
     */
    fun findLinkObject(type: Int, json: JSONObject): JSONObject? {
        if (type != 0 && type != 1) {
            if (type == 2) {
                val data = json.optJSONObject(AppConfig.dataRoot) ?: return null
                val list = data.optJSONArray(AppConfig.featuresKey) ?: return null
                for (i in 0 until list.length()) {
                    val item = list.optJSONObject(i) ?: continue
                    val selfEntity = item.optJSONObject(AppConfig.entriesKey) ?: continue
                    val selfArray = selfEntity.optJSONArray(AppConfig.rowsKey) ?: continue
                    for (j in 0 until selfArray.length()) {
                        val trackItem = selfArray.optJSONObject(j) ?: continue
                        val trackInfo = trackItem.optJSONObject(AppConfig.infoKey) ?: continue
                        val linkInfo = trackInfo.optJSONObject(AppConfig.payloadKey)
                        if (linkInfo != null) {
                            return linkInfo
                        }
                    }
                }
                return null
            }
            if (type != 3) {
                return null
            }
        }
        // Shared walk for types 0, 1 and 3. This is the sections layout that loadTracks' type 1
        // parser reads its tracks from.
        val data = json.optJSONObject(AppConfig.dataRoot) ?: return null
        val list = data.optJSONArray(AppConfig.sectionsKey) ?: return null
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i) ?: continue
            val selfEntity = item.optJSONObject(AppConfig.entriesKey) ?: continue
            val selfArray = selfEntity.optJSONArray(AppConfig.rowsKey) ?: continue
            for (j in 0 until selfArray.length()) {
                val trackItem = selfArray.optJSONObject(j) ?: continue
                val trackInfo = trackItem.optJSONObject(AppConfig.infoKey) ?: continue
                val linkInfo = trackInfo.optJSONObject(AppConfig.payloadKey)
                if (linkInfo != null) {
                    return linkInfo
                }
            }
        }
        return null
    }

    /**
     * Accepts the two continuation forms produced in this object: an absolute https URL, or JSON
     * object text with an "h" key. Anything else is rejected, including the plain "end" sentinel
     * and http URLs that are not wrapped in JSON.
     */
    fun isValidSource(source: String?): Boolean {
        if (source == null) return false
        if (source.startsWith("https://")) {
            return true
        }
        // Throwable is caught, so a body that is not JSON and an object without "h" both count as
        // invalid instead of propagating.
        try {
            JSONObject(source).getString("h")
            return true
        } catch (e: Throwable) {
        }
        return false
    }

    // Appends the id to the prefix after stripping the marker fragments
    fun buildSourceUrl(prefix: String, id: String?): String? {
        // A null id returns null. fetchPage turns that into an empty result with token "end".
        if (id == null) {
            return null
        }
        // The three fragments are removed in this order, each wherever it occurs in the id. The
        // prefix is not changed. The cleaned id is appended directly with no separator added.
        return prefix + id.replace("f9fd3f", "").replace("f93ffd", "").replace("f93fad", "")
    }

    /**
     * Fetches a later page from a token produced by an earlier result and returns its tracks with
     * the next token. The token's form depends on the type. For type 2 and the default branch it
     * is JSON whose "h" is a path. For types 7, 9 and 12 it is JSON whose "h" is a full URL. For
     * types 5 and 6 it is raw text used as a URL prefix. A token that is not valid JSON where JSON
     * is expected throws JSONException before any request is sent.
     */
    @Throws(IOException::class, JSONException::class)
    fun loadTracks(inst: Context, type: Int, continuation: String): SearchResult {
        val url: String = when (type) {
            2 -> {
                val arrayContainer = JSONObject(continuation)
                AppConfig.gameUrl + AppConfig.trackOpen + arrayContainer.getString("h")
            }
            9, 12, 7 -> {
                JSONObject(continuation).getString("h")
            }
            5, 6 -> {
                // For types 5 and 6 the continuation is used as text, not parsed as JSON. The page
                // parameter and "-1" are appended to it, the same suffix fetchPage adds when it
                // builds type 5.
                val prefix = continuation + AppConfig.pageParam
                synchronized(AppInfo.lock) {}
                prefix + "-1"
            }
            else -> {
                val source = JSONObject(continuation)
                AppConfig.rawBaseUrl + AppConfig.trackOpen + source.getString("h")
            }
        }
        // The headers are the same as in fetchPage: the shared user agent, a browser-style accept
        // list, version "2", and a date header of "2." followed by today's date as yyyyMMdd. The
        // date is formatted in the US locale on every request, so it always uses ASCII digits.
        val builder = Request.Builder()
            .url(url)
            .header("user-agent", UserAgentProvider.lazy.get(inst).userAgent)
            .header("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
            .header(AppConfig.headerVersion, "2")
            .header(
                AppConfig.headerDate,
                "2." + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            )
        val request = builder.build()
        // A null body skips all parsing and reaches the final return, which gives an empty list
        // with token "end".
        val bodyText = NetworkClient.executeForText(inst, request)
        if (bodyText != null) {
            // Type 12 bodies must be a top-level JSON array. JSONArray throws JSONException for
            // anything else, and that exception leaves the method.
            if (type == 12) {
                val parsed = ArrayList<Track>()
                val json = JSONArray(bodyText)
                // A JSONException inside the loop stops it but keeps the tracks parsed so far.
                // Elements that TrackParser rejects with null are skipped.
                try {
                    var i = 0
                    val length = json.length()
                    while (i < length) {
                        val trackJson = json.optJSONObject(i)
                        val track = TrackParser.parser.parseTrack(trackJson)
                        if (track != null) {
                            parsed.add(track)
                        }
                        i += 1
                    }
                } catch (e: JSONException) {
                }

                // The next token comes from the page number in the current URL, which is the "h"
                // value of the token. A type 12 listing therefore only ends when a page parses to
                // no tracks.
                val nextTokenValue = advanceNextToken(parsed, url)
                return SearchResult(parsed, nextTokenValue, type)
            }
            // All other types must have a JSON object body. A malformed body throws JSONException
            // out of the method.
            val json = JSONObject(bodyText)
            // Each type reads its own layout. Types 0 and 3 use TrackJson.parseAll and type 7 and
            // 9 use TrackJson helpers. Types 1, 2, 5 and 6 walk the JSON here, and a single entry
            // that fails to parse is dropped without stopping the rest. None of these paths
            // applies the isValidTrack filter that fetchPage uses. Any other type gets an empty
            // list.
            val items: ArrayList<Track> = when (type) {
                0 -> TrackJson.parseAll(json)
                1 -> {
                    val trackList = ArrayList<Track>()
                    // Type 1 path: dataRoot, the sectionsKey array, entriesKey, the rowsKey array,
                    // sourcesKey, the itemsKey array, then each trackInfoKey object.
                    // findLinkObject searches these same sections for the next link.
                    val data = json.optJSONObject(AppConfig.dataRoot)
                    val sections = data?.optJSONArray(AppConfig.sectionsKey)
                    if (sections != null) {
                        for (i in 0 until sections.length()) {
                            val section = sections.optJSONObject(i) ?: continue
                            val entries = section.optJSONObject(AppConfig.entriesKey) ?: continue
                            val rows = entries.optJSONArray(AppConfig.rowsKey) ?: continue
                            for (j in 0 until rows.length()) {
                                val row = rows.optJSONObject(j) ?: continue
                                val sources = row.optJSONObject(AppConfig.sourcesKey) ?: continue
                                val sourceArray = sources.optJSONArray(AppConfig.itemsKey) ?: continue
                                for (k in 0 until sourceArray.length()) {
                                    val sourceItem = sourceArray.optJSONObject(k) ?: continue
                                    val trackInfo = sourceItem.optJSONObject(AppConfig.trackInfoKey)
                                    if (trackInfo != null) {
                                        try {
                                            trackList.add(TrackJson.parseTrackInfo(trackInfo))
                                        } catch (e: JSONException) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    trackList
                }
                2 -> {
                    val trackList = ArrayList<Track>()
                    val data = json.optJSONObject(AppConfig.dataRoot)
                    val features = data?.optJSONArray(AppConfig.featuresKey)
                    if (features != null) {
                        for (i in 0 until features.length()) {
                            val feature = features.optJSONObject(i) ?: continue
                            val entries = feature.optJSONObject(AppConfig.entriesKey) ?: continue
                            val rows = entries.optJSONArray(AppConfig.rowsKey) ?: continue
                            for (j in 0 until rows.length()) {
                                val row = rows.optJSONObject(j) ?: continue
                                // Type 2 keeps only rows that carry an itemDetailKey object. Each
                                // one is parsed with TrackJson.parseEntry.
                                val detail = row.optJSONObject(AppConfig.itemDetailKey)
                                if (detail != null) {
                                    try {
                                        trackList.add(TrackJson.parseEntry(detail))
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                        }
                    }
                    trackList
                }
                3 -> TrackJson.parseAll(json)
                5, 6 -> {
                    val trackList = ArrayList<Track>()
                    // A missing submissions array gives an empty list, and the page then gets no
                    // token from the branches below.
                    val array = json.optJSONArray(AppConfig.submissionsKey)
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            // An entry with a fulfillmentKey child is replaced by that child, and
                            // connectionKey is read from whichever object remains. Entries where
                            // the flag is missing or false are left out.
                            var target = array.optJSONObject(i) ?: continue
                            val inner = target.optJSONObject(AppConfig.fulfillmentKey)
                            if (inner != null) {
                                target = inner
                            }
                            if (target.optBoolean(AppConfig.connectionKey, false)) {
                                try {
                                    trackList.add(TrackJson.parseItem(target))
                                } catch (e: JSONException) {
                                }
                            }
                        }
                    }
                    trackList
                }
                7 -> TrackJson.parseLinks(json)
                9 -> TrackJson.parseHeaders(json)
                else -> ArrayList<Track>()
            }
            // The token starts as null and is set only inside branches that need at least one
            // item. An empty page therefore returns a null token from this method.
            var nextTokenValue: String? = null
            // The next link is the hrefKey string under nextKey in the payload that findLinkObject
            // finds. optString never returns null on an existing object, so nextValue is null only
            // when nextObj is missing. Example: an href of "/p2" gives the token {"h":"/p2"},
            // which the type 2 branch above turns into gameUrl + trackOpen + "/p2" on the next
            // call.
            if (type == 2) {
                val linkObj = findLinkObject(type, json)
                if (linkObj != null) {
                    val nextObj: JSONObject? = linkObj.optJSONObject(AppConfig.nextKey)
                    val nextValue = nextObj?.optString(AppConfig.hrefKey)
                    if (nextValue != null) {
                        val extra = JSONObject(hashMapOf("h" to nextValue).toMap())
                        if (items.size > 0) {
                            items[0].extra = extra.toString()
                            nextTokenValue = items[0].extra
                        }
                    } else if (items.size > 0) {
                        items[0].extra = "end"
                        nextTokenValue = items[0].extra
                    }
                } else if (items.size > 0) {
                    items[0].extra = "end"
                    nextTokenValue = items[0].extra
                }
            } else if (type != 5 && type != 6 && type != 7 && type != 9 && type != 11) {
                // Types 0, 1 and 3, and any other type not handled below, use the same rule as
                // type 2. A type with no layout in findLinkObject gets null, so a non-empty page
                // ends with "end". With the default URL rule, the next call requests rawBaseUrl +
                // trackOpen + the href.
                val linkObj = findLinkObject(type, json)
                if (linkObj != null) {
                    val nextObj: JSONObject? = linkObj.optJSONObject(AppConfig.nextKey)
                    val nextValue = nextObj?.optString(AppConfig.hrefKey)
                    if (nextValue != null) {
                        val extra = JSONObject(hashMapOf("h" to nextValue).toMap())
                        if (items.size > 0) {
                            items[0].extra = extra.toString()
                            nextTokenValue = items[0].extra
                        }
                    } else if (items.size > 0) {
                        items[0].extra = "end"
                        nextTokenValue = items[0].extra
                    }
                } else if (items.size > 0) {
                    items[0].extra = "end"
                    nextTokenValue = items[0].extra
                }
            } else if (type == 7) {
                // getJSONObject throws when "_links" is absent, and getString throws when "href"
                // is absent. Both are caught, so the token stays null and the first track keeps
                // its previous extra.
                try {
                    val hJson = json.getJSONObject("_links").optJSONObject("next")
                    if (items.size > 0) {
                        if (hJson == null) {
                            items[0].extra = "end"
                            nextTokenValue = items[0].extra
                        } else {
                            val map = HashMap<String, String>()
                            map["h"] = hJson.getString("href")
                            items[0].extra = JSONObject(map.toMap()).toString()
                            nextTokenValue = items[0].extra
                        }
                    }
                } catch (e: JSONException) {
                }
            } else if (type == 9) {
                // If "headers" exists but has no "next", the token becomes {"h":"end"}, a JSON
                // object rather than the plain sentinel. Only a missing "headers" gives plain
                // "end".
                val hJson = json.optJSONObject("headers")
                if (items.size > 0) {
                    if (hJson != null) {
                        val map = HashMap<String, String>()
                        map["h"] = hJson.optString("next", "end")
                        items[0].extra = JSONObject(map.toMap()).toString()
                        nextTokenValue = items[0].extra
                    } else {
                        items[0].extra = "end"
                        nextTokenValue = items[0].extra
                    }
                }
            } else if (items.size > 0) {
                // Types 5, 6 and 11 reach this branch. The token is the raw "next_href" string,
                // not wrapped in JSON, or "end" when the key is absent. This matches the text form
                // that the 5 and 6 branch of the URL switch expects.
                items[0].extra = json.optString("next_href", "end")
                nextTokenValue = items[0].extra
            }

            return SearchResult(items, nextTokenValue, type)
        }

        // A null body from executeForText gives an empty page with token "end".
        return SearchResult(ArrayList<Track>(), "end", type)
    }

    /**
     * Rebuilds a result from TrackCache without sending a request. The token is read back from the
     * first cached track's extra, which is where loadTracks and fetchPage store it. An empty cache
     * gives "end".
     */
    fun getCachedTracks(type: Int): SearchResult {
        val items = TrackCache.cachedTracks()
        return if (items.size > 0) {
            SearchResult(items, items[0].extra, type)
        } else {
            SearchResult(items, "end", type)
        }
    }

    /**
     * Fetches the first page of a listing. id is a search term or a prefixed path depending on
     * type, and query is used only by type 2. A type with no URL rule, or a rule that yields null,
     * returns an empty result with "end". Type 11 treats id as a feed URL and parses XML. Every
     * other type sends the same headers as loadTracks and parses JSON. JSONException from a
     * malformed body propagates to the caller.
     */
    @Throws(JSONException::class)
    fun fetchPage(inst: Context, type: Int, id: String?, query: String?): SearchResult {
        // url starts as id, so type 11, whose branch is empty, requests id exactly as given.
        var url: String? = id
        when (type) {
            0 -> {
                var detailed: String? = null
                if (id != null) {
                    detailed = try {
                        // URLEncoder already writes spaces as "+", so "a b" becomes "a+b". If
                        // encoding fails, detailed becomes null, buildSourceUrl returns null, and
                        // the method returns an empty result.
                        URLEncoder.encode(id, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        null
                    }
                    detailed?.replace(" ", "+")
                }
                // Types 0, 1 and 3 differ only in their base URL: searchUrl, trackSearchUrl and
                // listSearchUrl.
                url = buildSourceUrl(AppConfig.searchUrl, detailed)
            }
            1 -> {
                var detailed: String? = null
                if (id != null) {
                    detailed = try {
                        URLEncoder.encode(id, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        null
                    }
                    detailed?.replace(" ", "+")
                }
                url = buildSourceUrl(AppConfig.trackSearchUrl, detailed)
            }
            2 -> {
                // Type 2 ignores id and appends query to browseUrl without encoding it.
                url = AppConfig.browseUrl + query
            }
            3 -> {
                var detailed: String? = null
                if (id != null) {
                    detailed = try {
                        URLEncoder.encode(id, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        null
                    }
                    detailed?.replace(" ", "+")
                }
                url = buildSourceUrl(AppConfig.listSearchUrl, detailed)
            }
            5 -> {
                val format = AppConfig.pagedSearchFormat
                val param = AppConfig.pageParam
                synchronized(AppInfo.lock) {}
                // String.format puts id into the paged search format, and the page parameter with
                // "-1" follows it. loadTracks later appends the same suffix to a type 5
                // continuation.
                url = String.format(format + param + "-1", id)
            }
            7 -> {
                val sb = StringBuilder("http://")
                sb.append(AppConfig.localHost).append(AppConfig.localPath)
                val path = if (id != null) id.replace("download_path://", "") else null
                sb.append(path)
                url = sb.toString()
            }
            8 -> {
                var detailed: String? = null
                if (id != null) {
                    detailed = try {
                        URLEncoder.encode(id, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        null
                    }
                    detailed?.replace(" ", "+")
                }
                url = String.format(AppConfig.searchFormat, detailed)
            }
            9 -> {
                val fetch =
                    AppConfig.jamendoBaseUrl + (if (id != null) id.replace(
                        "jamendo_path://",
                        ""
                    ) else null)
                // A null client id is first stored as empty so that the !! below cannot throw.
                // replace then substitutes every occurrence of jamendoClientIdPlaceholder in the
                // URL.
                if (Options.jamendoClientId == null) {
                    Options.jamendoClientId = ""
                }
                url = fetch.replace(AppConfig.jamendoClientIdPlaceholder, Options.jamendoClientId!!)
            }
            11 -> {
            }
            12 -> {
                val sb = StringBuilder()
                sb.append(AppConfig.hearthisUrl)
                val path = if (id != null) id.replace("hearthis_path://", "") else null
                sb.append(path)
                sb.append(AppConfig.hearthisSuffix)
                url = sb.toString()
            }
            else -> {
                url = null
            }
        }
        // Any type that produced no URL returns here, before a request is built.
        if (url == null) {
            val items = ArrayList<Track>()
            return SearchResult(items, "end", type)
        }
        // Feed path. A bare request is sent without the custom headers and read as a stream. Only
        // status 200 yields a body. Every other outcome closes the response and leaves input null.
        if (type == 11) {
            var input: InputStream?
            try {
                val request = Request.Builder()
                    .url(url)
                    .build()
                val response = NetworkClient.httpClient.newCall(request).execute()
                input = if (response.code == 200) {
                    try {
                        // The stream stays open after this block and is closed in the finally
                        // after parsing. An OutOfMemoryError while opening it is logged through
                        // analyticsHelper and treated as having no body.
                        response.body?.source()?.inputStream()
                    } catch (e: OutOfMemoryError) {
                        BaseApplication.analyticsHelper.logEvent("Out of memory: request in SystemUtil", null)
                        response.closeQuietly()
                        null
                    } catch (e: Exception) {
                        response.closeQuietly()
                        null
                    }
                } else {
                    response.closeQuietly()
                    null
                }
            } catch (e: Exception) {
                // When the call itself throws, a toast is shown only if the device has no active
                // network. It is posted to the main looper because Android shows toasts from a
                // thread with a Looper.
                val connectivityManager =
                    inst.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.activeNetworkInfo == null) {
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(inst, "No internet connection", Toast.LENGTH_SHORT).show()
                    }
                }
                input = null
            }
            if (input != null) {
                val items = ArrayList<Track>()
                try {
                    // With namespace awareness on, name returns the local part, so prefixed tags
                    // such as a namespaced image, duration or author match the plain names below.
                    val factory = XmlPullParserFactory.newInstance()
                    factory.isNamespaceAware = true
                    val parser = factory.newPullParser()
                    // A null encoding lets the parser detect the encoding from the XML declaration
                    // or the byte order mark.
                    parser.setInput(input, null)
                    var event = parser.eventType
                    var channelDescription: String? = null
                    var channelImage: String? = null
                    var url0: String? = null
                    var itemDescription: String? = null
                    var itemTitle: String? = null
                    var text: String? = ""
                    var artist: String? = ""
                    var cover: String? = ""
                    var author: String? = ""
                    var duration: String? = ""
                    var channelTitle: String? = null
                    // Only the text of the latest TEXT event is kept, and it is reset to "" after
                    // every end tag. The artist, author, cover and duration fields are never
                    // cleared between items. An item without its own tag therefore carries the
                    // previous item's value. url0 is cleared after each item, so the description
                    // fallback runs for any item without an enclosure.
                    parse@ while (event != XmlPullParser.END_DOCUMENT) {
                        val name = parser.name
                        if (event == XmlPullParser.START_TAG) {
                            if (name.equals("enclosure", ignoreCase = true)) {
                                url0 = parser.getAttributeValue(null, "url")
                            } else if (name.equals("image", ignoreCase = true)) {
                                // channelImage is set only by an image that has an href. An image
                                // without one leaves it null, so the next image is again treated
                                // as the channel's. When an image does go to the channel, cover
                                // keeps its earlier value.
                                var coverTmp: String? = parser.getAttributeValue(null, "href")
                                // the first image belongs to the channel
                                if (channelImage == null) {
                                    channelImage = coverTmp
                                    coverTmp = cover
                                }
                                // The size segment w1400_h1400 is rewritten to w400_h400 in both
                                // the item cover and the channel image. Other URLs pass through
                                // unchanged.
                                if (coverTmp != null && coverTmp.contains("w1400_h1400")) {
                                    coverTmp = coverTmp.replace("w1400_h1400", "w400_h400")
                                }
                                cover = coverTmp
                                if (channelImage != null && channelImage.contains("w1400_h1400")) {
                                    channelImage = channelImage.replace("w1400_h1400", "w400_h400")
                                }
                            }
                        } else if (event == XmlPullParser.END_TAG) {
                            if (name.equals("title", ignoreCase = true)) {
                                // Only "&amp;" is unescaped, and only in titles.
                                if (text != null && text.contains("&amp;")) {
                                    text = text.replace("&amp;", "&")
                                }
                                // The first title to close in the document becomes the channel
                                // title, and every later one becomes the current item's title.
                                // Descriptions follow the same first-goes-to-channel rule.
                                if (channelTitle == null) {
                                    channelTitle = text
                                } else {
                                    itemTitle = text
                                }
                            } else if (name.equals("description", ignoreCase = true)) {
                                if (channelDescription == null) {
                                    channelDescription = text
                                } else {
                                    itemDescription = text
                                }
                            } else if (name.equals("artist", ignoreCase = true)) {
                                artist = text
                            } else if (name.equals("duration", ignoreCase = true)) {
                                duration = text
                            } else if (name.equals("author", ignoreCase = true)) {
                                author = text
                            } else if (name.equals("item", ignoreCase = true)) {
                                // Without an enclosure, extractMp3Url is run on itemDescription.
                                // That value also carries over from the previous item when this
                                // item has no description of its own.
                                if (url0 == null) {
                                    url0 = AppUtils.extractMp3Url(itemDescription ?: "")
                                }
                                // An item is dropped when it has no URL or when its URL contains
                                // any entry of AppUtils.testUrls.
                                var excluded = url0 == null
                                for (ext in AppUtils.testUrls) {
                                    if (url0 == null || url0.contains(ext)) {
                                        excluded = true
                                        break
                                    }
                                }
                                if (!excluded) {
                                    // Artist is used unless it is null or blank, in which case
                                    // author is used. The channel title and channel image are
                                    // attached to every track.
                                    items.add(
                                        TrackJson.buildFeedTrack(
                                            url0, itemTitle,
                                            cover, duration,
                                            channelTitle, if (artist.isNullOrBlank()) author else artist, channelImage
                                        )
                                    )
                                }
                                // Clearing url0 stops one item's enclosure from being reused by
                                // the next item.
                                url0 = null
                            } else if (name.equals("channel", ignoreCase = true)) {
                                // Parsing stops at the first closing channel tag, so only the
                                // first channel in the feed is read.
                                break@parse
                            }
                            text = ""
                        } else if (event == XmlPullParser.TEXT) {
                            text = parser.text
                        }
                        event = parser.next()
                    }
                } catch (io: IOException) {
                } catch (xml: XmlPullParserException) {
                } finally {
                    // IO and XML errors are swallowed, so a truncated feed yields the items
                    // completed before the error. The stream is closed in every case.
                    input.closeQuietly()
                }
                // A feed is treated as one page, so the first track's extra is set to "end" and no
                // further page is offered.
                if (items.size > 0) {
                    items[0].extra = "end"
                    return SearchResult(items, items[0].extra, type)
                } else {
                    return SearchResult(items, "end", type)
                }
            } else {
                return SearchResult(ArrayList<Track>(), "end", type)
            }
        }
        val builder = Request.Builder()
            .url(url)
            .header("user-agent", UserAgentProvider.lazy.get(inst).userAgent)
            .header("accept","text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
            .header(AppConfig.headerVersion, "2")
            .header(
                AppConfig.headerDate,
                "2." + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            )
        val request = builder.build()
        // Request construction is the same as in loadTracks. A null text body gives an empty
        // result with "end" in the final else.
        val response = NetworkClient.executeForText(inst, request)
        if (response != null) {
            // Unlike loadTracks, the token starts as "end". A page with no items, or a branch
            // below that sets nothing, still ends the listing.
            var nextToken: String? = "end"
            if (type == 12) {
                val json = JSONArray(response)
                val items = ArrayList<Track>()
                try {
                    var i = 0
                    val length = json.length()
                    while (i < length) {
                        val trackJson = json.optJSONObject(i)
                        val track = TrackParser.parser.parseTrack(trackJson)
                        if (track != null) {
                            items.add(track)
                        }
                        i += 1
                    }
                } catch (e: JSONException) {
                }
                // An array whose elements are all missing or rejected ends the listing. Otherwise
                // the page number after the first "=" in the built URL is increased. For example,
                // a URL ending "?page=1" gives {"h":"…?page=2"}.
                return if (items.size > 0) {
                    nextToken = advanceNextToken(items, url)
                    SearchResult(items, nextToken, type)
                } else {
                    SearchResult(ArrayList<Track>(), "end", type)
                }
            }
            // A body containing the emptyBody marker anywhere is treated as an empty page with
            // "end", before any JSON parsing happens.
            if (response.contains(AppConfig.emptyBody)) {
                val items = ArrayList<Track>()
                return SearchResult(items, "end", type)
            }
            // From here on the body must be a JSON object. JSONObject throws JSONException for
            // anything else, and that exception leaves the method.
            val json = JSONObject(response)
            val items: ArrayList<Track> = when (type) {
                0 -> {
                    TrackJson.parseSearch(json)
                }
                1 -> {
                    // Type 1 path: dataRoot, itemsKey, linksKey, the itemsKey array, sourcesKey,
                    // the itemsKey array, then trackInfoKey. findNextPageObject searches this same
                    // layout for the next link. Each track must also pass StringUtil.isValidTrack.
                    val trackList = ArrayList<Track>()
                    val data = json.optJSONObject(AppConfig.dataRoot)
                    val contents = data?.optJSONObject(AppConfig.itemsKey)
                    val links = contents?.optJSONObject(AppConfig.linksKey)
                    val linkArray = links?.optJSONArray(AppConfig.itemsKey)
                    if (linkArray != null) {
                        for (i in 0 until linkArray.length()) {
                            val linkItem = linkArray.optJSONObject(i) ?: continue
                            val sources = linkItem.optJSONObject(AppConfig.sourcesKey) ?: continue
                            val sourceArray = sources.optJSONArray(AppConfig.itemsKey) ?: continue
                            for (j in 0 until sourceArray.length()) {
                                val sourceItem = sourceArray.optJSONObject(j) ?: continue
                                val trackInfo = sourceItem.optJSONObject(AppConfig.trackInfoKey)
                                if (trackInfo != null) {
                                    try {
                                        val track = TrackJson.parseTrackInfo(trackInfo)
                                        if (StringUtil.isValidTrack(track)) {
                                            trackList.add(track)
                                        }
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                        }
                    }
                    trackList
                }
                2 -> {
                    // Type 2 album path: albumsKey, the albumItemsKey array, albumRecordKey,
                    // trackRecordKey, linksKey, sourcesKey, then detailsKey. This is the path
                    // findNextPageObject's type 2 walk follows. Only entries with an itemDetailKey
                    // object that pass isValidTrack are kept.
                    val trackList = ArrayList<Track>()
                    val data = json.optJSONObject(AppConfig.dataRoot)
                    val contents = data?.optJSONObject(AppConfig.itemsKey)
                    val albums = contents?.optJSONObject(AppConfig.albumsKey)
                    val albumArray = albums?.optJSONArray(AppConfig.albumItemsKey)
                    if (albumArray != null) {
                        for (i in 0 until albumArray.length()) {
                            val album = albumArray.optJSONObject(i) ?: continue
                            val albumRecord = album.optJSONObject(AppConfig.albumRecordKey) ?: continue
                            val trackRecord = albumRecord.optJSONObject(AppConfig.trackRecordKey) ?: continue
                            val links = trackRecord.optJSONObject(AppConfig.linksKey) ?: continue
                            val linkArray = links.optJSONArray(AppConfig.itemsKey) ?: continue
                            for (j in 0 until linkArray.length()) {
                                val linkItem = linkArray.optJSONObject(j) ?: continue
                                val sources = linkItem.optJSONObject(AppConfig.sourcesKey) ?: continue
                                val sourceArray = sources.optJSONArray(AppConfig.itemsKey) ?: continue
                                for (k in 0 until sourceArray.length()) {
                                    val sourceItem = sourceArray.optJSONObject(k) ?: continue
                                    val details = sourceItem.optJSONObject(AppConfig.detailsKey) ?: continue
                                    val detailArray = details.optJSONArray(AppConfig.itemsKey) ?: continue
                                    for (m in 0 until detailArray.length()) {
                                        val detailItem = detailArray.optJSONObject(m) ?: continue
                                        val entry = detailItem.optJSONObject(AppConfig.itemDetailKey)
                                        if (entry != null) {
                                            try {
                                                val track = TrackJson.parseEntry(entry)
                                                if (StringUtil.isValidTrack(track)) {
                                                    trackList.add(track)
                                                }
                                            } catch (e: JSONException) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    trackList
                }
                3 -> {
                    TrackJson.parseSearch(json)
                }
                5, 6 -> {
                    val trackList = ArrayList<Track>()
                    val array = json.optJSONArray(AppConfig.submissionsKey)
                    // This loop skips a missing array and non-object entries, like the one in loadTracks.
                    for (i in 0 until (array?.length() ?: 0)) {
                        var target = array.optJSONObject(i) ?: continue
                        val inner = target.optJSONObject(AppConfig.fulfillmentKey)
                        if (inner != null) {
                            target = inner
                        }
                        if (target.optBoolean(AppConfig.connectionKey, false)) {
                            try {
                                val track = TrackJson.parseItem(target)
                                if (StringUtil.isValidTrack(track)) {
                                    trackList.add(track)
                                }
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    trackList
                }
                7 -> {
                    TrackJson.parseLinks(json)
                }
                8 -> {
                    val trackList = ArrayList<Track>()
                    // Type 8 results are parsed one at a time, and a JSONException skips only that
                    // result. findNextPageObject has no layout for type 8, so a non-empty page
                    // ends with "end".
                    val results = json.optJSONArray("result")
                    if (results != null) {
                        for (i in 0 until results.length()) {
                            try {
                                val result = results.optJSONObject(i)
                                trackList.add(TrackJson.parseResult(result))
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    trackList
                }
                9 -> {
                    TrackJson.parseHeaders(json)
                }
                else -> {
                    ArrayList<Track>()
                }
            }
            // The next-link rules mirror loadTracks, except that they search the first-page layout
            // with findNextPageObject and the token starts as "end" instead of null.
            if (type == 2) {
                val linkObj = findNextPageObject(type, json)
                if (linkObj != null) {
                    val nextObj = linkObj.optJSONObject(AppConfig.nextKey)
                    val nextValue = nextObj?.optString(AppConfig.hrefKey)
                    if (nextValue != null) {
                        val extra = JSONObject(hashMapOf("h" to nextValue).toMap())
                        if (items.size > 0) {
                            items[0].extra = extra.toString()
                            nextToken = items[0].extra
                        }
                    } else if (items.size > 0) {
                        items[0].extra = "end"
                        nextToken = items[0].extra
                    }
                } else if (items.size > 0) {
                    items[0].extra = "end"
                    nextToken = items[0].extra
                }
            } else if (type != 5 && type != 6 && type != 7 && type != 9 && type != 11) {
                val linkObj = findNextPageObject(type, json)
                if (linkObj != null) {
                    val nextObj: JSONObject? = linkObj.optJSONObject(AppConfig.nextKey)
                    val nextValue = nextObj?.optString(AppConfig.hrefKey)
                    if (nextValue != null) {
                        val extra = JSONObject(hashMapOf("h" to nextValue).toMap())
                        if (items.size > 0) {
                            items[0].extra = extra.toString()
                            nextToken = items[0].extra
                        }
                    } else if (items.size > 0) {
                        items[0].extra = "end"
                        nextToken = items[0].extra
                    }
                } else if (items.size > 0) {
                    items[0].extra = "end"
                    nextToken = items[0].extra
                }
            } else if (type == 7) {
                // A missing "_links" leaves the token at "end" and the first track's extra
                // unchanged. A "next" object without "href" yields {"h":"end"}.
                val linksJson = json.optJSONObject("_links")
                if (linksJson != null) {
                    val hJson = linksJson.optJSONObject("next")
                    if (items.size > 0) {
                        if (hJson == null) {
                            items[0].extra = "end"
                            nextToken = items[0].extra
                        } else {
                            val map = HashMap<String, String>()
                            map["h"] = hJson.optString("href", "end")
                            items[0].extra = JSONObject(map.toMap()).toString()
                            nextToken = items[0].extra
                        }
                    }
                }
            } else if (type == 9) {
                val hJson = json.optJSONObject("headers")
                if (items.size > 0) {
                    // A "headers" object without a "next" key gives plain "end" here. loadTracks
                    // writes {"h":"end"} in the same case.
                    if (hJson != null && hJson.has("next")) {
                        val map = HashMap<String, String>()
                        map["h"] = hJson.optString("next", "end")
                        items[0].extra = JSONObject(map.toMap()).toString()
                        nextToken = items[0].extra
                    } else {
                        items[0].extra = "end"
                        nextToken = items[0].extra
                    }
                }
            } else if (items.size > 0) {
                // The raw next_href string, or "end" when the key is absent, becomes the token
                // without a JSON wrapper.
                items[0].extra = json.optString("next_href", "end")
                nextToken = items[0].extra
            }
            return SearchResult(items, nextToken, type)
        } else {
            // A null text body gives an empty page with "end", the same as the no-URL case.
            val items = ArrayList<Track>()
            return SearchResult(items, "end", type)
        }
    }

}
