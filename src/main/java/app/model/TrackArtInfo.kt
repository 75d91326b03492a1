package app.model

/** A row of the tracks tab (track table): id, title, artist, the three art columns and the path. */
class TrackArtInfo {
    var id: Long = 0
    var title: String? = null
    var artist: String? = null
    /** album_art_web */
    var albumArt: String? = null
    /** album_art */
    var artUrl: String? = null
    /** artist_art */
    var fallbackArt: String? = null
    /** path: a file path or a YouTube video id */
    var videoId: String? = null
}
