/*
 * Restores the adapter's nextPageToken from the playlist row, reloads the playlist's stored tracks
 * and shows them on the main thread.
 */
package app.tracklist

import app.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackReloadCoroutine(private val adapter: TrackListAdapter) {
    suspend fun launch() {
        adapter.nextPageToken = AppDatabase.db.playlistDao().getNameById(adapter.playlistId)
        val trackList = AppDatabase.db.genreDao().getTracksByGenre(adapter.playlistId)
        withContext(Dispatchers.Main) {
            adapter.setTracks(trackList.toList())
            // Loading is turned off only when no further results remain.
            if (adapter.isEndOfResults()) {
                adapter.setLoading(false)
            }
        }
    }
}
