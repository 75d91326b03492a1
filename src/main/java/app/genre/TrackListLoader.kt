/*
 * Builds a GENRE playlist filtered to the given genre and runs its generated SQL through the track
 * DAO. The returned tracks go to GenreItemsRefresh, which runs on the main thread.
 */
package app.genre

import androidx.sqlite.db.SimpleSQLiteQuery
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.playlist.PlaylistType
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackListLoader(
    private val genre: String,
    private val screen: GenreTabFragment
) {
    suspend fun load() {
        val type = PlaylistType.GENRE.toString();
        val order: String = PlaylistOwner.GENRE.toString()
        val playlist =
            Playlist(
                type = type,
                typeFilter = genre
            )

        // The built query goes to Room as raw SQL text in a SimpleSQLiteQuery, with no bind
        // arguments.
        val query = playlist.buildQuery()
        val tracks: List<Any> = LibraryRepository.database.trackDao()
            .queryTracksByFlow(SimpleSQLiteQuery(query.toString())) as List<Any>
        val refresh = GenreItemsRefresh(screen, tracks)

        // Adapter updates must happen on the main thread
        withContext(Dispatchers.Main) { refresh.run() }
    }
}
