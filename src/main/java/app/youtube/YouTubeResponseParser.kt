/*
 * Parses YouTube video-list responses into PlaylistTrack objects and builds playlistItems request
 * URLs. maxResults is both the page size written into URLs and the selector for where parseItems
 * reads each video id. Because of this, a parser made for building URLs and one made for parsing
 * can hold different values. parseItems sets nextPageToken when the response has one, and
 * buildPlaylistItemsUrl appends it to URLs.
 */
package app.youtube

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject
import app.util.AppUtils
import app.util2.PrefKeys

class YouTubeResponseParser(maxResults: Int = 10) {

    /**
     * Stays empty on a fresh parser until a parsed response supplies a token.
     */
    var nextPageToken: String = ""
    var maxResults: Int = 10

    init {
        this.maxResults = maxResults
    }

    @Throws(JSONException::class)
    fun parseItems(responseStr: String): ArrayList<PlaylistTrack> {
        val items = ArrayList<PlaylistTrack>()
        val rootJson = JSONObject(responseStr)
        if (rootJson.has("prevPageToken")) {
            val prevPageToken = rootJson.getString("prevPageToken")
        }
        if (rootJson.has("nextPageToken")) {
            val nextPageToken = rootJson.getString("nextPageToken")
            this.nextPageToken = nextPageToken
        }

        val itemsJson = rootJson.getJSONArray("items")
        val len = itemsJson.length()

        for (i in 0..<len) {
            val itemJson = itemsJson.getJSONObject(i)
            val track: PlaylistTrack = PlaylistTrack()
            val snippetJson = itemJson.getJSONObject("snippet")
            var title = snippetJson.getString("title")

            // A title the app treats as unavailable gets no artwork and, further down, the current
            // time as dateAdded.
            if (!AppUtils.isUnavailableVideo(title)) {
                val thumbJson = snippetJson.getJSONObject("thumbnails").getJSONObject("default")
                val thumbnailUrl = thumbJson.getString("url")
                track.artworkUrlSmall = thumbnailUrl
                track.artworkUrl = thumbnailUrl
            }

            // maxResults also selects where the video id is read from
            var id: String = ""
            // 0 reads snippet.resourceId.videoId, 1 reads id.videoId, and 2 reads id as a plain
            // string; any other value leaves url empty.
            if (maxResults == 0) {
                id = snippetJson.getJSONObject("resourceId").getString("videoId")
                val position = snippetJson.getInt("position")
                val playlistId = snippetJson.getString("playlistId")

                track.url = id
            } else if (maxResults == 1) {
                val idJson = itemJson.getJSONObject("id")
                id = idJson.getString("videoId")
                track.url = id
            } else if (maxResults == 2) {
                id = itemJson.getString("id")
                track.url = id
            }

            // Splits once at the first " - ", so "Artist - Song - Live" gives artist "Artist" and
            // title "Song - Live"; a title without the separator leaves artist empty.
            val titlebuff: List<String> = title.split(" - ", limit = 2)
            var artist = ""
            if (titlebuff.size >= 2) {
                title = titlebuff[1]
                artist = titlebuff[0]
            }

            track.title = title
            track.titleLower = title.lowercase(Locale.ROOT)
            track.artist = artist
            // album holds the lowercase artist rather than any album field from the response.
            track.album = artist.lowercase(Locale.ROOT)

            val description = snippetJson.getString("description")

            // This check uses the title after the split, unlike the artwork check above.
            if (!AppUtils.isUnavailableVideo(title)) {
                val publishedAt = snippetJson.getString("publishedAt")
                var date: Date
                // publishedAt is read as UTC, first without and then with milliseconds; if both
                // fail, the track gets the current time.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                try {
                    date = dateFormat.parse(publishedAt)
                } catch (e: ParseException) {
                    try {
                        // Fallback: try with milliseconds
                        date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(publishedAt)
                    } catch (e2: ParseException) {
                        // Fallback: use current time
                        date = Date()
                    }
                }
                track.dateAdded = date.time
            } else {
                track.dateAdded = System.currentTimeMillis()
            }

            items.add(track)
        }
        return items
    }


    /**
     * With maxResults 50, playlist PL1 and a stored token abc, the URL ends in
     * maxResults=50&playlistId=PL1&key=, then the configured API key and &pageToken=abc; with an
     * empty token the pageToken parameter is left out.
     */
    fun buildPlaylistItemsUrl(playlistId: String?): String {
        val url = ("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=" + this.maxResults +
                "&playlistId=" + playlistId + "&key=" + PrefKeys.apiKey.value as String?)
        if (this.nextPageToken != "") {

            return url + "&pageToken=" + this.nextPageToken

        }
        return url

    }
}
