package app.media.query

import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteQuery
import com.cydaria.database.room.entities.Track
import app.model.TrackArtInfo

/** The track-table DAO of AppDatabase (trackDao()); TrackDaoImpl implements it. */
abstract class DatabaseProvider {
    companion object {
        /**
         * The body TrackDaoImpl.setTrackFlag runs inside its transaction: the row with the given id
         * takes the path; with the flag set, every other row with that path is deleted.
         */
        @JvmStatic
        fun setTrackFlagImpl(dao: TrackDaoImpl, path: String?, id: Long, flag: Boolean, continuation: kotlin.coroutines.Continuation<in Unit>?): Any {
            if (flag) {
                val statement = dao.deleteTrackByPathAndOtherId.acquire()
                if (path == null) statement.bindNull(1) else statement.bindString(1, path)
                statement.bindLong(2, id)
                try {
                    statement.executeUpdateDelete()
                } finally {
                    dao.deleteTrackByPathAndOtherId.release(statement)
                }
            }
            if (path != null) {
                val update = dao.updateTrackPathSort.acquire()
                update.bindString(1, path)
                update.bindString(2, app.download.MediaUtils.lowercasePath(path))
                update.bindLong(3, id)
                try {
                    update.executeUpdateDelete()
                } finally {
                    dao.updateTrackPathSort.release(update)
                }
            }
            return Unit
        }
    }

    abstract suspend fun queryPlaylistTracks(playlistId: Long): List<Any?>

    abstract suspend fun updateTrackByPath(id: Long, path: String?)

    abstract suspend fun updateTrackField(path: String?, kind: Int, id: Long)

    abstract suspend fun updateTrackByIdRange(startId: Long, endId: Long)

    abstract suspend fun setTrackFlag(path: String?, id: Long, flag: Boolean)

    abstract suspend fun queryTracksByFlow(query: SupportSQLiteQuery): List<Any?>

    abstract suspend fun queryTracksByFlowLimited(query: SupportSQLiteQuery): List<Any?>

    /** Sets the stored duration of the track with this id. */
    abstract suspend fun updateDuration(duration: Long, id: Long)

    /** Sets the album_art path of the track with this id. */
    abstract suspend fun updateAlbumArt(albumArt: String?, id: Long)

    /** The local tracks (path starting with "/"). */
    abstract suspend fun getAll(): List<TrackArtInfo>

    /** The paths of the local tracks (getAll's rows). */
    open suspend fun getAllPaths(): List<String> = getAll().mapNotNull { it.videoId }

    /** Stores the track rows whose path is not stored yet and writes the new row ids back to them. */
    open suspend fun upsertAll(tracks: Collection<Track>) {
        val dao = this as TrackDaoImpl
        dao.database.withTransaction {
            for (track in tracks) {
                val id = dao.insertTrackFull.insertAndReturnId(track)
                if (id > 0L) track.id = id
            }
        }
    }

    /** Deletes the track rows with these paths (statement "delete from track where path = ?"). */
    open suspend fun deleteByPaths(paths: Collection<String>) {
        val dao = this as TrackDaoImpl
        dao.database.withTransaction {
            for (path in paths) {
                val statement = dao.deleteTrackByPath.acquire()
                try {
                    statement.bindString(1, path)
                    statement.executeUpdateDelete()
                } finally {
                    dao.deleteTrackByPath.release(statement)
                }
            }
        }
    }
}
