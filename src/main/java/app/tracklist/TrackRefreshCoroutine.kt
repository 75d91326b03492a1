/*
 * Reads the tracks stored under the adapter's playlistId and passes a copy to the adapter on the
 * main thread, or null if none came back.
 */
package app.tracklist

import app.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackRefreshCoroutine(private val adapter: TrackListAdapter) {
    suspend fun launch() {
        val trackList = AppDatabase.db.genreDao().getTracksByGenre(adapter.playlistId)
        withContext(Dispatchers.Main) {
            adapter.setTracks(trackList?.toList())
        }
    }
}
