package app.parsers

import app.download.AppConfig
import app.youtube.Track
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * Turns the JSON answers of the list sources into Track rows. The field names are hidden values of
 * AppConfig, like the block keys SourceLoader walks.
 */
object TrackJson {

    /** One row: id/path, title, artist, thumbnail and duration text of the entry. */
    @Throws(JSONException::class)
    fun parseTrackInfo(entry: JSONObject): Track {
        val track = Track()
        // The id is required; an entry without one is dropped by the caller's JSONException catch.
        track.path = entry.getString(AppConfig.videoIdKey)
        track.title = entry.optString(AppConfig.titleKey, "")
        track.artistName = entry.optString(AppConfig.artistKey, "")
        track.thumbnailUrl = entry.optString(AppConfig.thumbnailKey, "")
        track.source = entry.optString(AppConfig.durationKey, "")
        track.dateAdded = System.currentTimeMillis()
        return track
    }

    /** A browse-page detail entry (source type 2). */
    @Throws(JSONException::class)
    fun parseEntry(detail: JSONObject): Track = parseTrackInfo(detail)

    /** A submission entry (source types 5 and 6). */
    @Throws(JSONException::class)
    fun parseItem(item: JSONObject): Track = parseTrackInfo(item)

    /** An entry of a results-API answer (source type 8). */
    @Throws(JSONException::class)
    fun parseResult(result: JSONObject): Track = parseTrackInfo(result)

    /** The rows under root, items, links, items; each row's track entry (source types 0 and 3 continuation pages). */
    fun parseAll(json: JSONObject): ArrayList<Track> {
        val tracks = ArrayList<Track>()
        val list = json.optJSONObject(AppConfig.dataRoot)?.optJSONObject(AppConfig.itemsKey)
            ?.optJSONObject(AppConfig.linksKey)?.optJSONArray(AppConfig.itemsKey) ?: return tracks
        for (i in 0 until list.length()) {
            val entry = list.optJSONObject(i)?.optJSONObject(AppConfig.trackInfoKey) ?: continue
            addEntry(tracks, entry)
        }
        return tracks
    }

    /** The rows under root, sections, entries, rows; each row's track entry (first search page of type 0). */
    fun parseSearch(json: JSONObject): ArrayList<Track> {
        val tracks = ArrayList<Track>()
        val sections = json.optJSONObject(AppConfig.dataRoot)?.optJSONArray(AppConfig.sectionsKey) ?: return tracks
        for (i in 0 until sections.length()) {
            val rows = sections.optJSONObject(i)?.optJSONObject(AppConfig.entriesKey)?.optJSONArray(AppConfig.rowsKey) ?: continue
            for (j in 0 until rows.length()) {
                val entry = rows.optJSONObject(j)?.optJSONObject(AppConfig.trackInfoKey) ?: continue
                addEntry(tracks, entry)
            }
        }
        return tracks
    }

    /** The item list of a linked-pages answer (source type 7); its next link is read by SourceLoader. */
    fun parseLinks(json: JSONObject): ArrayList<Track> = parseList(json, AppConfig.itemsKey)

    /** The result list of a headers-and-results answer (source type 9, Jamendo). */
    fun parseHeaders(json: JSONObject): ArrayList<Track> = parseList(json, AppConfig.resultsKey)

    private fun parseList(json: JSONObject, key: String): ArrayList<Track> {
        val tracks = ArrayList<Track>()
        val list = json.optJSONArray(key) ?: return tracks
        for (i in 0 until list.length()) {
            addEntry(tracks, list.optJSONObject(i) ?: continue)
        }
        return tracks
    }

    // A malformed entry drops only that entry.
    private fun addEntry(tracks: ArrayList<Track>, entry: JSONObject) {
        try {
            tracks.add(parseTrackInfo(entry))
        } catch (e: JSONException) {
        }
    }

    /** A podcast feed item (source type 11), built as AppUtils.buildTrack builds its PlaylistTrack. */
    fun buildFeedTrack(url: String?, title: String?, cover: String?, duration: String?, channel: String?, artist: String?, channelImage: String?): Track {
        val track = Track()
        track.path = url ?: ""
        // Hearthis-hosted items are type 90, all others 70.
        track.type = (if (url != null && url.contains("hearthis.at")) 90 else 70).toByte()
        track.thumbnailUrl = if (cover.isNullOrBlank()) channelImage ?: "" else cover
        track.checksum = channelImage ?: ""
        track.source = duration ?: ""
        track.artistName = artist ?: ""
        track.albumName = channel ?: ""
        track.title = title ?: ""
        track.id = 1
        track.state = 1
        track.dateAdded = System.currentTimeMillis()
        return track
    }
}
