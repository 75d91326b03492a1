package core

import app.youtube.Track

/**
 * The tracks the result lists have loaded in this process. A row whose path is held here is shown
 * as known; the cached-list source (type 10) pages through them.
 */
object TrackCache {

    private val tracks = ArrayList<Track>()
    private val paths = HashSet<String>()

    /** Keeps the loaded rows; a path already held is not added twice. */
    @Synchronized
    fun add(loaded: List<Track?>) {
        for (track in loaded) {
            val path = track?.path ?: continue
            if (paths.add(path)) tracks.add(track)
        }
    }

    @Synchronized
    fun isCached(path: String?): Boolean = path != null && paths.contains(path)

    /** A copy of the held rows, oldest first. */
    @Synchronized
    fun cachedTracks(): ArrayList<Track> = ArrayList(tracks)
}
