/*
 * Runs a grouped SQL query over visible tracks through the concrete TrackDaoImpl, which the cast
 * requires, and delivers the rows to refreshAlbums on the main thread.
 */
package app.albums

import android.os.CancellationSignal
import app.model.TrackIdSet
import app.media.query.CursorTask
import app.media.query.DatabaseProvider
import app.storage.LibraryRepository
import app.storage.SqlQuery
import app.media.query.TrackDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queries all visible albums grouped by name and applies them on the main thread.
 */
suspend fun QueryAlbumsCoroutine(fragment: AlbumTabFragment) {
    val repo: DatabaseProvider = LibraryRepository.instance.trackDao()
    val dao = repo as TrackDaoImpl
    // Gives one row per lower(album_lower). The artist value gets the distinct artist count
    // appended, so A in a two-artist group reads A_CountOfArtists2, and trackIds joins ids as
    // 3,7,9.
    val query = SqlQuery.acquire(
        0,
        "SELECT album, album_lower, (artist ||'_CountOfArtists'|| COUNT(DISTINCT artist)) AS artist, album_art_web, album_art, id _id, group_concat(id) trackIds FROM track WHERE visible = 1 " +
                " GROUP BY lower(album_lower) ORDER BY lower(album_lower)"
    )
    val signal = CancellationSignal()
    val rows = com.bumptech.glide.c_2.n(dao.db, signal, CursorTask(dao, query, 13)) as List<TrackIdSet>
    withContext(Dispatchers.Main) {
        fragment.refreshAlbums(rows)
    }
}
