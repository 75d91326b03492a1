package app.storage

import android.os.CancellationSignal
import androidx.room.Room
import async.SuspendRunner
import com.cydaria.database.room.AppDatabase
import core.Globals
import dao.IdCallable
import dao.PlaylistDaoImpl
import dao.PlaylistEntityCallable
import app.media.query.PlaylistQueryCallable
import dao.PlaylistTrackDaoImpl
import dao.PlaylistTrackInsertCallable
import app.media.query.TrackDaoImpl
import dao.TrackListCallable
import app.model.Playlist
import jobs.IdsCallable
import media.TrackRow
import migration.DatabaseCallback
import migration.DatabaseMigration
import model.PlaylistInfo
import app.track.Track
import persistence.SqlQuery
import playlist.PlaylistOwner
import playlist.PlaylistType
import tasks.DaoCallable

/**
 * LibraryRepository is a SINGLETON — created once when accessed, reused everywhere.
 *
 * LibraryRepository er et SINGLETON — laves første gang det bruges, bruges bagefter igen og igen.
 */
object LibraryRepository {

    /**
     * The Room database instance.
     */
    val database: AppDatabase

    init {
        val firstMigration = DatabaseMigration(7)
        val secondMigration = DatabaseMigration(8)
        val thirdMigration = DatabaseMigration(9)
        // fallbackToDestructiveMigration: no migration required, destructive also on downgrade.
        // Multi-instance invalidation applies because the database is named.
        // Migrations are added before build() so the built database knows about all three.
        database = Room.databaseBuilder(Globals.context(), AppDatabase::class.java, "freemusic.db")
            .addCallback(DatabaseCallback(1))
            .fallbackToDestructiveMigration()
            .enableMultiInstanceInvalidation()
            .addMigrations(firstMigration, secondMigration, thirdMigration)
            .build()
    }

    /**
     * Build a Playlist entity from the given playlist data.
     */
    fun buildTrackEntity(playlistId: Long, track: PlaylistInfo) = Playlist(
        playlistId = playlistId,
        description = track.description ?: "",
        createdDate = System.currentTimeMillis(),
        name = track.name ?: "",
        art = track.art ?: "",
        source = track.source,
        userFilter = track.userFilter?.replace("'", "%27") ?: "",
        sortOrder = 0,
        trackCount = track.tracks?.size ?: 0
    )

    /** Adds the stored rows of the tracks to the playlist, starting at the given position, and returns them. */
    suspend fun replaceQueueItems(tracks: ArrayList<*>, playlistId: Long, position: Int): List<TrackRow> {
        val trackDao = database.trackDao() as TrackDaoImpl
        @Suppress("UNCHECKED_CAST")
        val rows = SuspendRunner.execute(trackDao.db, TrackListCallable(trackDao, tracks, 1)) as List<TrackRow>
        var index = position
        // Positions run on from the given one. Position 5 with 3 rows gives entries at 5, 6 and 7.
        for (row in ArrayList(rows)) {
            database.playlistTrackDao().insertEntry(index, playlistId, row.id)
            index++
        }
        // Runs once, after every entry has been inserted.
        database.playlistDao().markUpdated(playlistId)
        return rows
    }

    /** Create the queue playlist if it doesn't exist. */
    suspend fun ensureQueueExists() {
        val queueId = database.playlistDao()
            .findId(PlaylistType.CURRENT_QUEUE.toString(), PlaylistOwner.CURRENT_QUEUE.toString())
        // Returns early when the queue row exists, so this method inserts at most one queue
        // playlist.
        if (queueId != null) {
            return
        }
        val playlistDao = database.playlistDao() as PlaylistDaoImpl
        com.bumptech.glide.c_2.o(playlistDao.db, DaoCallable(playlistDao, 1))
        // Id 0 and createdDate 0 are fixed values. The name holds the owner string CURRENT_QUEUE.
        val entity = Playlist(
            playlistId = 0L,
            type = PlaylistType.CURRENT_QUEUE.toString(),
            createdDate = 0L,
            name = PlaylistOwner.CURRENT_QUEUE.toString(),
            sortOrder = 0,
            trackCount = 0
        )
        database.playlistDao().insert(entity)
    }

    suspend fun clearOldEntries(queueId: Long) {
        val playlistDao = database.playlistDao() as PlaylistDaoImpl
        com.bumptech.glide.c_2.o(playlistDao.db, IdCallable(playlistDao, queueId, 2))
        val musicDao = database.playlistTrackDao() as PlaylistTrackDaoImpl
        com.bumptech.glide.c_2.o(musicDao.db, DaoCallable(musicDao, 2))
    }

    suspend fun deleteTracks(trackIds: LongArray) {
        val playlistDao = database.playlistDao() as PlaylistDaoImpl
        com.bumptech.glide.c_2.o(playlistDao.db, IdsCallable(playlistDao, 1, trackIds))
        val musicDao = database.playlistTrackDao() as PlaylistTrackDaoImpl
        com.bumptech.glide.c_2.o(musicDao.db, DaoCallable(musicDao, 2))
    }

    /** Look up a playlist id by its description. Single quotes are doubled. */
    suspend fun findPlaylistIdByName(name: String): Long? {
        // The doubled string is the value bound to the parameter, so the lookup matches the
        // description in its doubled form: O'Neil is looked up as O''Neil.
        val escaped = name.replace("'", "''")
        val playlistDao = database.playlistDao() as PlaylistDaoImpl
        val query = SqlQuery.create(1, "select id from playlist where description = ?")
        query.bindString(1, escaped)
        val id = com.bumptech.glide.c_2.n(
            playlistDao.db,
            CancellationSignal(),
            PlaylistQueryCallable(playlistDao, query, 6)
        ) as Long?
        if (id != null && id > 0L) {
            database.playlistDao().markUpdated(id)
        }
        return id
    }

    /** Inserts the playlist, stores its tracks and links them to it. */
    suspend fun insertTrack(track: PlaylistInfo) {
        // The new row id is written back to track.id before any tracks are stored, because the
        // links below use that id.
        track.id = database.playlistDao().insert(buildTrackEntity(0L, track))
        val tracks = track.tracks
        // A null or empty track list still leaves the playlist row inserted, with no linked
        // tracks.
        if (tracks == null || tracks.size <= 0) {
            return
        }
        val trackDao = database.trackDao() as TrackDaoImpl
        @Suppress("UNCHECKED_CAST")
        val rows = SuspendRunner.execute(trackDao.db, TrackListCallable(trackDao, tracks, 0)) as List<Track>
        val musicDao = database.playlistTrackDao() as PlaylistTrackDaoImpl
        val playlistId = track.id
        // Only ids above zero are linked. Rows without a stored id are dropped from the links but
        // kept in track.tracks.
        val trackIds = rows.map { it.id }.filter { it > 0L }
        SuspendRunner.execute(musicDao.db, PlaylistTrackInsertCallable(musicDao, playlistId, trackIds))
        // Replaces the caller's list with the stored rows, so the caller sees their ids.
        track.tracks = ArrayList(rows)
    }

    /** Check if a track is in the Favorites playlist. */
    suspend fun isFavorite(trackId: Long): Boolean {
        val dao = database.playlistDao()
        // Returns false when no user Favorites playlist exists, without querying its entries.
        val favoriteId = dao.findId(PlaylistType.Favorites.toString(),
            PlaylistOwner.USER.toString()) ?: return false
        return database.playlistTrackDao().contains(favoriteId, trackId)
    }

    suspend fun ensureUserPlaylist() {
        val musicDao = database.playlistTrackDao()
        val playlistDao = database.playlistDao() as PlaylistDaoImpl
        // Matches the literal name USER. The ids found are passed to cleanUp.
        val query = SqlQuery.create(0, "select id from playlist where name = 'USER'")
        @Suppress("UNCHECKED_CAST")
        val playlistIds = com.bumptech.glide.c_2.n(
            playlistDao.db,
            CancellationSignal(),
            PlaylistQueryCallable(playlistDao, query, 0)
        ) as List<Long>
        musicDao.cleanUp(playlistIds)
    }

    suspend fun updateQueueOrder(playlistId: Long, ordered: ArrayList<*>) {
        val musicDao = database.playlistTrackDao() as PlaylistTrackDaoImpl
        com.bumptech.glide.c_2.o(musicDao.db, IdCallable(musicDao, playlistId, 0))
        database.playlistTrackDao().insertEntries(playlistId, ordered)
        val playlistDao = database.playlistDao()
        // The stored count is ordered.size, the number of entries passed to insertEntries.
        playlistDao.updateTrackCount(ordered.size, playlistId)
    }

    /** Updates the playlist, stores its tracks and links them to it again. */
    suspend fun saveTrack(playlist: PlaylistInfo) {
        val musicDao = database.playlistTrackDao() as PlaylistTrackDaoImpl
        com.bumptech.glide.c_2.o(musicDao.db, IdCallable(musicDao, playlist.id, 0))
        val playlistDao = database.playlistDao() as PlaylistDaoImpl
        // The entity keeps playlist.id, but buildTrackEntity sets createdDate to the current time
        // and sortOrder to 0.
        val entity = buildTrackEntity(playlist.id, playlist)
        com.bumptech.glide.c_2.o(playlistDao.db, PlaylistEntityCallable(playlistDao, entity, 1))
        val tracks = playlist.tracks
        if (tracks == null || tracks.size <= 0) {
            return
        }
        val trackDao = database.trackDao() as TrackDaoImpl
        @Suppress("UNCHECKED_CAST")
        val rows = SuspendRunner.execute(trackDao.db, TrackListCallable(trackDao, tracks, 0)) as List<Track>
        val entriesDao = database.playlistTrackDao() as PlaylistTrackDaoImpl
        val playlistId = playlist.id
        // Same rule as insertTrack: only ids above zero are linked.
        val trackIds = rows.map { it.id }.filter { it > 0L }
        SuspendRunner.execute(entriesDao.db, PlaylistTrackInsertCallable(entriesDao, playlistId, trackIds))
        playlist.tracks = ArrayList(rows)
    }
}
