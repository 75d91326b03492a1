package app.model

/** A row of a playlist's track list (playlist_track joined with track): its position in [type]. */
class TrackArt {
    var id: Long = 0
    /** playlist_track.position */
    var type: Int = 0
    var title: String? = null
    var artist: String? = null
    /** album_art_web */
    var artUrl: String? = null
    /** album_art */
    var artUri: String? = null
    /** artist_art */
    var thumbnail: String? = null
    /** path: a file path or a YouTube video id */
    var videoId: String? = null
    var duration: Long = 0

    /**
     * The first art the row has: the web album art, then the local album art (the local one first
     * when [localFirst]), then the artist art; "no_art" when it has none.
     */
    fun getArt(localFirst: Boolean): String {
        val albumArts = if (localFirst) listOf(artUri, artUrl) else listOf(artUrl, artUri)
        return (albumArts + thumbnail).firstOrNull { !it.isNullOrBlank() && it != "no_art" } ?: "no_art"
    }
}
