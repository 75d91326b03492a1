/*
 * Turns a YouTube Data API JSON response into YouTubePlayList objects and keeps the next page
 * token for the caller. A response mentioning channelListResponse yields only the channel's
 * liked-videos playlist. Any other response is read as a list of playlist or search items. A
 * missing required field throws JSONException, which PlaylistLoadTask catches.
 */
package app.youtube

import com.cydaria.yt.YouTubePlayList
import freemusic.player.R
import org.json.JSONException
import org.json.JSONObject
import app.util.AppUtils

class YouTubePlaylistParser() {

    /**
     * Updated only when a response carries nextPageToken, so a last page leaves the earlier value
     * in place; the channel branch never changes it.
     */
    var nextPageToken: String = ""

    constructor(value: String) : this() {
        nextPageToken = "UnityScar" + value
    }

    @Throws(JSONException::class)
    fun parsePlaylists(responseStr: String): ArrayList<YouTubePlayList> {
        val items = ArrayList<YouTubePlayList>()
        val rootJson = JSONObject(responseStr)
        // The check is a plain text search over the whole body, not a read of any kind field.
        if (responseStr.contains("channelListResponse", false)) {
            // Only the first channel is read; its liked list id and a localized title become a
            // single playlist with empty description and thumbnails.
            val channelItemJson = rootJson.getJSONArray("items").getJSONObject(0)
            val contentDetailsJson = channelItemJson.getJSONObject("contentDetails")
            val relatedPlaylistJson = contentDetailsJson.getJSONObject("relatedPlaylists")
            val likes = relatedPlaylistJson.getString("likes")
            val result = arrayOf<String>(likes, AppUtils.app.getString(R.string.liked_videos))

            val l = YouTubePlayList("")
            l.id = result[0]
            l.setPublishedAt("2011-11-11T11:11:11.000Z")
            l.title = result[1]
            l.description = ""
            l.thumbnails = ""
            items.add(l)
            return items
        }
        if (rootJson.has("prevPageToken")) {
            val prevPageToken = rootJson.getString("prevPageToken")
        }
        if (rootJson.has("nextPageToken")) {
            val nextPageToken = rootJson.getString("nextPageToken")
            this.nextPageToken = nextPageToken
        }
        val itemsJson = rootJson.getJSONArray("items")
        val count = itemsJson.length()
        for (i in 0..<count) {
            val itemJson = itemsJson.getJSONObject(i)
            // The id is read as text, so an id object becomes its JSON text and channel search
            // results are skipped by the kind inside it.
            val itemType = itemJson.getString("id")
            if (itemType.contains("youtube#channel", false)) continue
            val youTubePlayList = YouTubePlayList("")
            val snippetJson = itemJson.getJSONObject("snippet")
            val thumbnailsJson = snippetJson.getJSONObject("thumbnails")
            val defaultThumbJson = thumbnailsJson.getJSONObject("default")

            var playlistId = itemJson.getString("id")
            // Search results carry the id as an object holding the playlist id
            if (playlistId.startsWith("{", false)) {
                playlistId = itemJson.getJSONObject("id").getString("playlistId")
            }
            // For an id of {"kind":"youtube#playlist","playlistId":"PL1"} the stored id is PL1,
            // while a plain playlist resource keeps its string id.
            youTubePlayList.id = playlistId
            youTubePlayList.title = snippetJson.getString("title")
            youTubePlayList.description = snippetJson.getString("description")
            youTubePlayList.setPublishedAt(snippetJson.getString("publishedAt"))
            youTubePlayList.thumbnails = defaultThumbJson.getString("url")

            items.add(youTubePlayList)
        }
        return items
    }
}
