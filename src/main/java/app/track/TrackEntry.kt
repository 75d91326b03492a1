/*
 * Holds one track's ids, display text, art paths and playback state as public JVM fields, and
 * answers the Track queries from them. The kind byte and the form of videoId drive the source
 * checks. The mark methods write playbackState, which isFinished and isTranscoding read, and
 * getArtPath resolves art through a chain of fallbacks.
 */
package app.track

import app.util.AppUtils

class TrackEntry : Track {
    @JvmField
    var trackId: Long = 0

    @JvmField
    var videoId: String? = ""

    @JvmField
    var kind: Byte = 0

    @JvmField
    var sourceUrl: String? = null

    @JvmField
    var fileUrl: String? = null

    @JvmField
    var fallbackArt: String? = ""

    @JvmField
    var artistName: String = ""

    @JvmField
    var subtitle: String = ""

    @JvmField
    var album: String = ""

    @JvmField
    var title: String = ""

    @JvmField
    var artist: String = ""

    @JvmField
    var artPath: String? = null

    @JvmField
    var albumArtPath: String? = null

    @JvmField
    var lastModified: Long = 0

    /**
     * 0 until a mark method runs: markReady sets 1, markLoading 2 and markFinished 3.
     */
    @JvmField
    var playbackState: Int = 0

    override val id: Long
        get() = trackId

    fun getTitle(): String {
        return title
    }

    override fun markLoading() {
        playbackState = 2
    }

    override fun markReady() {
        playbackState = 1
    }

    override fun markFinished() {
        playbackState = 3
    }

    override fun isFinished(): Boolean {
        return playbackState == 3
    }

    override fun getVideoId(): String? {
        return videoId
    }

    fun getArtist(): String? {
        return artist
    }

    fun getArtPath(): String {
        var candidate = this.artPath

        if (candidate == "no_art" || candidate == "file://") {
            val albumArt = this.albumArtPath
            candidate = if (!AppUtils.isBlank(albumArt) && albumArt != "no_art" && albumArt != "file://") {
                AppUtils.normalizeArtUrl(albumArt)
            } else {
                null
            }
        }

        if (candidate == null) {
            candidate = "no_art"
        }

        // Blank or missing art falls back to the fallback art when there is one
        if (candidate.isBlank() || candidate == "no_art") {
            val fallback = this.fallbackArt
            if (fallback != null) {
                candidate = fallback
            }
        }

        return candidate
    }

    override fun getFallbackArt(): String? {
        return fallbackArt
    }

    override fun getArtistName(): String {
        return this.artistName
    }

    fun getAlbum(): String {
        return this.album
    }

    fun isYoutubeId(): Boolean {
        val vid = videoId
        // Only an 11-character id without the JAT_ prefix qualifies.
        return vid != null && vid.length == 11 && !vid.startsWith("JAT_")
    }

    override fun isJatTrack(): Boolean {
        // videoId must be non-null here, since !! throws otherwise.
        val vid = videoId!!
        return vid.startsWith("JAT_") || kind == 60.toByte()
    }

    fun isTranscoding(): Boolean {
        val id = videoId
        // Also true while playbackState holds markLoading's value 2.
        return (id != null && id.contains("_T:_")) || playbackState == 2
    }

    override fun isStream(): Boolean {
        return kind == 100.toByte()
    }

    override fun isRadio(): Boolean {
        return kind == 120.toByte()
    }

    constructor()

}
