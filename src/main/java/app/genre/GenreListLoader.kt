/*
 * Queries the track table for one row per genre among visible tracks, with each genre's track
 * count and concatenated ids. The result is passed to GenreItemsRefreshDirect. Only that refresh
 * is switched to Dispatchers.Main; the query itself runs on whatever dispatcher calls load.
 */
package app.genre

import android.os.CancellationSignal
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.room.SqlQuery
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GenreListLoader(
    private val screen: GenreTabFragment
){
    suspend fun load() {
        // This cast throws ClassCastException if the provider returns any other DAO type.
        val dao = LibraryRepository.database.provider() as TrackDaoImpl
        // One row per genre of visible tracks, with track count and ids
        val statement = SqlQuery.acquire(
            0,
            "SELECT genre, genre_lower, count(id) AS Tracks, group_concat(id) trackIds, album_art, artist_art  FROM track WHERE visible = 1 GROUP BY lower(genre_lower) ORDER BY lower(genre_lower)"
        )
        val signal = CancellationSignal()
        val task = CursorTask(dao, statement, 14)
        val genreList: List<Any> =
            com.bumptech.glide.c_2.n(dao.database, signal, task) as List<Any>
        val refresh = GenreItemsRefreshDirect(screen, genreList)

        // Adapter updates must happen on the main thread
        withContext(Dispatchers.Main) { refresh.run() }
    }
}
