/*
 * Re-sorts one playlist's stored tracks by the host's chosen field and direction, then refreshes
 * the view. The sort clause is built first, and then the reorder runs in one database transaction.
 * If the player reports this playlist, LoadPlaylistContinuation runs on the player's dispatcher
 * with the transaction's result. Last, the tracks are queried again and handed to
 * PlaylistAdapterUpdater on the main thread.
 */
package app.playlist2

import app.db.SqlQuery
import app.media.query.PlaylistTrackDaoImpl
import app.media.query.SortedTrackQuery
import app.model.Playlist
import app.util2.TripleHolder
import app.playback.LoadPlaylistContinuation
import app.catalog.SortField
import app.sorting.SortOrderHelper
import app.storage.LibraryRepository
import app.transaction.runInTransaction
import app.http2.HttpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistSortLoader(private val sorter: SortOrderHelper,
                         private val host: PlaylistTabFragment,
                         private val playlist: Playlist){
     suspend fun sort() {

        val field = host.sortField
        val direction = host.sortDirection

        // Each text field pairs its lowercased column with id, and duration uses its raw column.
        // Any field outside these six throws.
        val fieldAndDirection: String = when (field) {
            SortField.ARTIST -> androidx.work.v_2.z("track", mutableListOf(
                TripleHolder("artist_lower", true, direction),
                TripleHolder("id", false, direction)
            ))

            SortField.ALBUM -> androidx.work.v_2.z("track", mutableListOf(
                TripleHolder("album_lower", true, direction),
                TripleHolder("id", false, direction)
            ))
            SortField.TITLE -> androidx.work.v_2.z("track", mutableListOf(
                TripleHolder("title_lower", true, direction),
                TripleHolder("id", false, direction)
            ))
            SortField.DURATION -> androidx.work.v_2.z("track", mutableListOf(
                TripleHolder("duration", false, direction),
                TripleHolder("id", false, direction)
            ))
            SortField.GENRE -> androidx.work.v_2.z("track", mutableListOf(
                TripleHolder("genre_lower", true, direction),
                TripleHolder("id", false, direction)
            ))
            SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE -> androidx.work.v_2.z("track", pb.b_2.u(direction))
            else -> throw UnsupportedOperationException("Sorting $field is not supported for allPlaylist")
        }

        val currentPlaylistId = HttpUtils.player?.getTrackId() ?: -1L

        // The player's playlistIndex is passed only when the player reports this playlist's id.
        // For example, playlist 5 with getTrackId() returning 5 and index 3 gives pos 3; any other
        // case gives -1.
        val pos: Int = if (playlist.playlistId == currentPlaylistId && HttpUtils.player != null) {
            HttpUtils.player?.playlistIndex ?: -1

        } else {
            -1
        }

        val dao = LibraryRepository.database.playlistTrackDao() as PlaylistTrackDaoImpl

        // Reorders the playlist tracks inside a database transaction
        val sqlQuery = SortedTrackQuery(dao, playlist, fieldAndDirection, pos)
        // The transaction's result is cast to Number, so a non-numeric result throws
        // ClassCastException.
        val number = (runInTransaction(dao.database, sqlQuery) as Number).toInt()

        // The id is read again here, after the transaction, instead of reusing currentPlaylistId.
        if (playlist.playlistId == (HttpUtils.player?.getTrackId() ?: -1L)) {
            val player = HttpUtils.player
            if (player != null) {
                withContext(player.dispatcher) {
                    LoadPlaylistContinuation(player, number).load()
                }
            }
        }

        val db = LibraryRepository.database
        val query = host.buildQuery(playlist)
        // Tracks are queried again with the host's query so the list reflects the stored order.
        val tracks = db.trackDao().queryTracks(SqlQuery(query))

        withContext(Dispatchers.Main) {
            PlaylistAdapterUpdater(host, tracks).update()
        }
    }
}
