package app.download

import app.ui.handlers.AppHolder
import java.io.File

/**
 * Checks on track paths/uris used to pick the player view, and the "bui"/"byi" entries of the
 * remote configuration (filled by ConfigParser).
 */
object DispatcherHolder {
    @JvmField
    val buiEntries: ArrayList<String> = ArrayList()

    @JvmField
    val byiEntries: ArrayList<String> = ArrayList()

    /** True for a YouTube video id (11 characters, not a "JAT_" id): a track the web video player shows. */
    @JvmStatic
    fun isVideoSource(uri: String?): Boolean {
        return uri != null && uri.length == 11 && !uri.startsWith("JAT_")
    }

    /** True when the uri names a file stored on the device. */
    @JvmStatic
    fun isDownloadedUri(uri: String?): Boolean {
        if (uri == null) return false
        val path = if (uri.startsWith("file://")) uri.substring(7) else uri
        return path.startsWith("/") && File(path).exists()
    }

    /** Only YouTube tracks can be played in the split-screen player. */
    @JvmStatic
    fun canSplit(path: String?): Boolean = isVideoSource(path)

    @JvmStatic
    fun canPlayOnSplitScreen(path: String?): Boolean = isVideoSource(path)

    /** True while the app is in the background (no started activity); web video must not play then. */
    @JvmStatic
    fun isActive(): Boolean = AppHolder.getInstance().isStopped
}
