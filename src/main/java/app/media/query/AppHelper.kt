package app.media.query

import android.database.DatabaseUtils
import android.util.Pair
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import app.model.Playlist
import java.util.Locale

/** The playlist_track DAO of AppDatabase (playlistTrackDao()); PlaylistTrackDao implements it. */
abstract class AppHelper {
    companion object {
        /**
         * The user's filter as "col LIKE '%filter%' OR ..." over the given columns (Playlist.buildQuery
         * puts it in parentheses); a column paired with true is compared with the lower-cased filter.
         */
        @JvmStatic
        fun buildFilterClause(filter: String, vararg columns: Pair<String, Boolean>): String {
            val clause = StringBuilder()
            for (column in columns) {
                val value = if (column.second == true) filter.lowercase(Locale.getDefault()) else filter
                if (clause.isNotEmpty()) clause.append(" OR ")
                clause.append(column.first).append(" LIKE ").append(DatabaseUtils.sqlEscapeString("%$value%"))
            }
            return clause.toString()
        }
    }

    abstract fun countTracks(playlistId: Long): Long

    abstract suspend fun getPosition(playlistId: Long, mediaId: Long): Int?

    /** Adds one entry for the track at the given position of the playlist. */
    abstract fun insertEntry(position: Int, playlistId: Long, mediaId: Long)

    abstract fun setTrackPosition(position: Int, id: Long)

    abstract fun updatePosition(playlistId: Long, mediaId: Long, position: Long)

    abstract suspend fun moveTrack(playlistId: Long, fromPosition: Long, toPosition: Long)

    abstract suspend fun deleteTrack(playlistId: Long, mediaId: Long)

    /** Removes the entry at the position of the playlist; later entries move up one place. */
    abstract suspend fun removeTrack(playlistId: Long, position: Long)

    abstract suspend fun replaceTrack(mediaIdToRemove: Long, mediaIdToAdd: Long, playlistId: Long)

    abstract suspend fun insertTracks(playlistId: Long, mediaIds: Collection<Long>)

    abstract suspend fun deleteAllTracks(playlistId: Long)

    /** The ids of the playlist's tracks. */
    abstract suspend fun getTrackIds(playlistId: Long): List<Long>

    /**
     * Renumbers the playlist's entries 0, 1, ... in the order orderBy (an ORDER BY over
     * playlist_track and track) gives, in one transaction. Returns the new position of the entry
     * that was at position, or -1 when no entry was there.
     */
    open suspend fun updatePlaylist(playlist: Playlist, orderBy: String, position: Int): Int {
        val database = (this as PlaylistTrackDao).database
        return database.withTransaction {
            val entryIds = ArrayList<Long>()
            val oldPositions = ArrayList<Int>()
            database.query(SimpleSQLiteQuery(
                "select playlist_track.id, playlist_track.position from playlist_track, track" +
                    " where playlist_track.playlist_id = ? and playlist_track.media_id = track.id order by " + orderBy,
                arrayOf<Any>(playlist.id)
            )).use { c ->
                while (c.moveToNext()) {
                    entryIds.add(c.getLong(0))
                    oldPositions.add(c.getInt(1))
                }
            }
            var newPosition = -1
            for (index in entryIds.indices) {
                setTrackPosition(index, entryIds[index])
                if (oldPositions[index] == position) newPosition = index
            }
            newPosition
        }
    }
}
