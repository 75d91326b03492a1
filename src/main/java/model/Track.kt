package model

/**
 * A track of an online playlist as PlaylistUtil.updatePlaylistTracks hands it to a
 * PlaylistUtil.PlaylistCallback; [convert] turns such tracks into list rows (app.youtube.Track).
 */
class Track {
    var id: Long = 0
    var url: String? = null
    var title: String? = null
    var artist: String? = null
    var image: String? = null
    var homeUrl: String? = null
    /** The publish date text of the list line. */
    var date: String? = null
    var description: String? = null
    var lowercasePath: String? = null
    var durationText: String? = null
    /** The row's download state (as app.youtube.Track.state): 1 for an online stream (site 50 and above), 2 once its stored track is downloaded, else 0. */
    var flags: Int = 0
    /** The stream site of the list line (60, 70, 90, ...). */
    var site: Byte = 0

    companion object {
        /** One list row per track, in the same order; null texts become "". */
        @JvmStatic
        fun convert(list: List<Track>): ArrayList<app.youtube.Track> {
            val rows = ArrayList<app.youtube.Track>(list.size)
            for (track in list) {
                val row = app.youtube.Track()
                row.id = track.id
                row.path = track.url ?: ""
                row.title = track.title ?: ""
                row.artistName = track.artist ?: ""
                row.thumbnailUrl = track.image ?: ""
                row.description = track.description ?: ""
                // The home rows show source as the length text.
                row.source = track.durationText ?: ""
                row.primaryInfo = track.date
                row.fileUrl = track.homeUrl ?: ""
                row.type = track.site
                row.state = track.flags
                rows.add(row)
            }
            return rows
        }
    }
}
