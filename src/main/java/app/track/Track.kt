package app.track

/**
 * A playable track: app.track.TrackEntry (a library row) and app.youtube.PlaylistTrack (a row of an
 * online list) implement it; each overrides the members it keeps, the rest have these defaults.
 */
interface Track {
    val id: Long
    val url: String get() = ""
    val duration: String get() = ""
    val sortKey: String get() = ""
    val artworkUrl: String get() = ""
    val isDownloaded: Boolean get() = false
    val isDownloading: Boolean get() = false
    val isDownloadCompleted: Boolean get() = false
    val isFailed: Boolean get() = false

    fun markActive() {}
    fun markSaved() {}
    fun markDownloaded() {}
    fun markLoading() {}
    fun markReady() {}
    fun markFinished() {}
    fun isFinished(): Boolean = false
    fun getVideoId(): String? = null
    fun getFallbackArt(): String? = null
    fun getArtistName(): String = ""
    fun isJatTrack(): Boolean = false
    fun isStream(): Boolean = false
    fun isRadio(): Boolean = false
}
