/*
 * Loads a playlist and its tracks from the database, then builds the track list for it on the main
 * thread.
 */
package app.playlist2

import android.view.View
import app.db.SqlQuery
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistViewLoader(private val playlistId: Long,
                private val host: PlaylistTabFragment,
                private val view: View?) {
    suspend fun load(){
        val db = LibraryRepository.database
        // A missing playlist ends the load with no UI change.
        val playlist = db.playlistDao().getPlaylist(playlistId) ?: return

        val query = host.buildQuery(playlist)
        val tracks = db.trackDao().queryTracks(SqlQuery(query))

        withContext(Dispatchers.Main) {
            PlaylistRecyclerSetup(view, host, playlist, tracks).setup()
        }
    }
}
