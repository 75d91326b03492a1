package app.mediascan

import app.track.Track
import app.util2.ThreadPools
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Rebuilds the [ScanCache] from the MediaStore. It queries audio and video
 * tracks, records every parent directory of each track path and indexes the
 * tracks by their path.
 */
class CacheRefreshJob(
    private val cache: ScanCache,
) {
    /**
     * Both maps are cleared first so the rebuild never keeps paths from an earlier run.
     */
    suspend fun run() {
        val context = cache.context
        cache.directories.clear()
        cache.tracksByPath.clear()

        // Gather audio and video tracks from the MediaStore
        val audioCursorQuery = AudioCursorQuery(context)
        val videoListQuery = VideoListQuery(context)

        // The two queries run one after the other, each on the io pool.
        val audioTracks = withContext(ThreadPools.io) { audioCursorQuery.query() }
        val videoTracks = withContext(ThreadPools.io) { videoListQuery.query() }
        // Videos go in first, so for a path shared with an audio row the audio track wins in
        // tracksByPath.
        val allTracks = ArrayList<Track>().apply {
            addAll(videoTracks)
            addAll(audioTracks)
        }

        for (track in allTracks) {
            val file = File(track.path).getParent()
            if (file != null) {
                var folder = file
                // Example: parent "/storage/emulated/0/Music" adds "/storage/emulated/0",
                // "/storage/emulated" and "/storage"; the final empty prefix is skipped and ends
                // the loop.
                do {
                    folder = folder.substring(0, folder.lastIndexOf("/"))
                    if (folder.isNotEmpty()) {
                        cache.directories.add(folder)
                    }
                } while (folder.contains("/"))
                cache.directories.add(file)
            }

            val trackPath = track.path
            // Only tracks with a path are indexed.
            if (trackPath != null) {
                cache.tracksByPath[trackPath] = track
            }
        }
    }
}
