/*
 * Reads every track from the database and gives the result to the adapter on the main thread.
 */
package app.tracklist

import app.playlist.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrackListAdapter.loadTracks() {
    val dao = AppDatabase.database.trackDao()
    val list = dao.getAll()

    withContext(Dispatchers.Main) {
        // A null result from getAll reaches setTracks as null, not as an empty list.
        setTracks(list?.toList())
    }
}
