/*
 * Holds one YouTube video or stored track as the app's Track, with text metadata, artwork URLs and
 * two separate status codes. state records the lifecycle set through the mark methods and is
 * @Volatile, so other threads see its updates. status is a separate byte that only the
 * isDownloading, isDownloadCompleted and isFailed getters read.
 */
package app.youtube

import android.text.format.DateFormat
import app.track.Track
import app.util.AppUtils

class PlaylistTrack : Track {

    override var id = 0L
    override var url = ""
    var artist = ""
    var album = ""
    override var duration = ""
    var subtitle = ""
    var title = ""
    /**
     * Set by the parser to the Locale.ROOT lowercase form of title.
     */
    var titleLower = ""
    var dateAdded: Long = System.currentTimeMillis()
    override var sortKey = ""
    var source: String? = null
    var rank = 0
    @Volatile var state = 0
    @Volatile var progress = 0f
    var status: Byte = 0
    var description: String = ""
    var channelId: String = ""
    var publisher: String = ""
    var tag: String = ""
    override var artworkUrl: String = ""
    var artworkUrlSmall: String = ""
    /** The track table's album_art, artist_art and license columns, as the database reads and writes them. */
    var albumArt: String = ""
    var artistArt: String = ""
    var license: String = ""

    /**
     * Formats only the time of day of dateAdded, following the device's 12- or 24-hour setting.
     */
    fun getFormattedTime(): String {
        val regFormat = DateFormat.getTimeFormat(AppUtils.app.applicationContext)
        return regFormat.format(this.dateAdded)
    }

    /**
     * Any marked state counts as active: 1 from markActive, 2 from markSaved, 3 from
     * markDownloaded; 0 is the unmarked default.
     */
    fun isActive(): Boolean = state == 1 || state == 2 || state == 3
    fun isSaved(): Boolean = state == 2
    /**
     * A URL such as /sdcard/a.mp3 counts as local, while a plain video id does not.
     */
    fun isLocalPath(): Boolean = url.startsWith("/", false)

    override fun markActive() {
        state = 1
    }

    override fun markSaved() {
        state = 2
    }

    override fun markDownloaded() {
        state = 3
    }

    override val isDownloaded: Boolean
        get() = state == 3

    override val isDownloading: Boolean
        get() = status.toInt() == 60

    override val isDownloadCompleted: Boolean
        get() = status.toInt() == 100

    override val isFailed: Boolean
        get() = status.toInt() == 120

}
