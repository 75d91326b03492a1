package app.storage

import androidx.room.Room
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import app.media.query.TrackDaoImpl
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.playlist.PlaylistType
import app.util.AppUtils
import app.youtube.PlaylistTrack
import com.cydaria.database.room.AppDatabase
import model.PlaylistInfo

/**
 * LibraryRepository is a SINGLETON — created once when accessed, reused everywhere.
 *
 * LibraryRepository er et SINGLETON — laves første gang det bruges, bruges bagefter igen og igen.
 */
object LibraryRepository {

    /**
     * The Room database instance.
     */
    @JvmStatic
    val database: AppDatabase

    init {
        // fallbackToDestructiveMigration: no migration required, destructive also on downgrade.
        // Multi-instance invalidation applies because the database is named.
        // Migrations are added before build() so the built database knows about all three.
        // Migrations 7, 8 and 9 and the open callback (DatabaseMigration, DatabaseCallback) are not in
        // the tree; with fallbackToDestructiveMigration an older schema is rebuilt.
        database = Room.databaseBuilder(AppUtils.app, AppDatabase::class.java, "freemusic.db")
            .fallbackToDestructiveMigration()
            .enableMultiInstanceInvalidation()
            .build()
    }

    /**
     * Build a Playlist entity from the given playlist data.
     */
    fun buildTrackEntity(playlistId: Long, track: PlaylistInfo) = Playlist(
        id = playlistId,
        description = track.description ?: "",
        createdDate = System.currentTimeMillis(),
        type = track.type ?: PlaylistOwner.USER.toString(),
        name = track.name ?: "",
        art = track.art ?: "",
        additionalInfo = track.source,
        userFilter = track.userFilter?.replace("'", "%27") ?: "",
        position = 0,
        trackCount = track.tracks?.size ?: 0
    )

    /** Sets the playlist's modified date to now. */
    fun markUpdated(playlistId: Long) {
        database.openHelper.writableDatabase.execSQL(
            "update playlist set modified_date = ? where id = ?", arrayOf<Any>(System.currentTimeMillis(), playlistId))
    }

    /** Keeps the list's next-page token in the playlist's user_filter, where the list reload reads it. */
    fun updateNextPageToken(token: String, playlistId: Long) {
        database.openHelper.writableDatabase.execSQL(
            "update playlist set user_filter = ? where id = ?", arrayOf<Any>(token, playlistId))
    }

    /** Stores the tracks (rows already stored keep their ids) and returns their ids, in order. */
    fun storeTracks(tracks: List<*>): List<Long> {
        val trackDao = database.trackDao() as TrackDaoImpl
        return tracks.map { track ->
            when (track) {
                is PlaylistTrack -> {
                    // A track downloaded before keeps its row (path now its file, named by title and artist).
                    val downloaded = if (findIdByPath(track.url) == 0L) findDownloaded(track.title, track.artist) else 0L
                    if (downloaded > 0L) track.markSaved()
                    val id = if (downloaded > 0L) downloaded else trackDao.insertTrackShort.insertAndReturnId(track)
                    val stored = if (id > 0L) id else findIdByPath(track.url)
                    track.id = stored
                    stored
                }
                is app.track.Track -> track.id
                is Long -> track
                else -> 0L
            }
        }
    }

    /** The id of the downloaded track (download_status 2) with this title and artist, or 0. */
    fun findDownloaded(title: String, artist: String): Long {
        database.query(SimpleSQLiteQuery("select id from track where title = ? and artist = ? and download_status = 2",
            arrayOf<Any>(title, artist))).use { c ->
            return if (c.moveToFirst()) c.getLong(0) else 0L
        }
    }

    /** The id of the track stored under the path, or 0. */
    fun findIdByPath(path: String): Long {
        database.query(SimpleSQLiteQuery("select id from track where path = ?", arrayOf<Any>(path))).use { c ->
            return if (c.moveToFirst()) c.getLong(0) else 0L
        }
    }

    /** Adds the stored rows of the tracks to the playlist, starting at the given position, and returns them. */
    suspend fun replaceQueueItems(tracks: ArrayList<*>, playlistId: Long, position: Int): List<Long> =
        database.withTransaction {
            val rows = storeTracks(tracks)
            var index = position
            // Positions run on from the given one. Position 5 with 3 rows gives entries at 5, 6 and 7.
            for (row in ArrayList(rows)) {
                database.playlistTrackDao().insertEntry(index, playlistId, row)
                index++
            }
            // Runs once, after every entry has been inserted.
            markUpdated(playlistId)
            rows
        }

    /** Create the queue playlist if it doesn't exist. */
    suspend fun ensureQueueExists() {
        val queueId = database.playlistDao()
            .findIdByNameAndType(PlaylistType.CURRENT_QUEUE.toString(), PlaylistOwner.CURRENT_QUEUE.toString())
        // Returns early when the queue row exists, so this method inserts at most one queue
        // playlist.
        if (queueId != null) {
            return
        }
        // Id 0 and createdDate 0 are fixed values. The name holds the owner string CURRENT_QUEUE.
        val entity = Playlist(
            id = 0L,
            type = PlaylistOwner.CURRENT_QUEUE.toString(),
            createdDate = 0L,
            name = PlaylistType.CURRENT_QUEUE.toString(),
            position = 0,
            trackCount = 0
        )
        database.playlistDao().insertPlaylist(entity)
    }

    /** Empties the queue playlist. */
    suspend fun clearOldEntries(queueId: Long) {
        database.playlistTrackDao().deleteAllTracks(queueId)
        database.playlistDao().updateAddedCountById(0, queueId)
    }

    /** Deletes the playlists with the given ids together with their entries. */
    suspend fun deleteTracks(trackIds: LongArray) {
        database.withTransaction {
            val db = database.openHelper.writableDatabase
            for (id in trackIds) {
                db.execSQL("delete from playlist_track where playlist_id = ?", arrayOf<Any>(id))
                db.execSQL("delete from playlist where id = ?", arrayOf<Any>(id))
            }
        }
    }

    /**
     * Stores the result tracks of a list (rows already stored keep their ids), adds them to the
     * playlist from the given position and returns them with their ids set.
     */
    suspend fun insertResults(tracks: List<app.youtube.Track?>, playlistId: Long, position: Int): List<app.youtube.Track> =
        database.withTransaction {
            val db = database.openHelper.writableDatabase
            val saved = tracks.filterNotNull()
            var index = position
            for (track in saved) {
                val path = track.path ?: ""
                db.execSQL(
                    "insert or ignore into track (path, artist, artist_lower, album, album_lower, title, title_lower, published, duration_text, album_art_web, download_status, provider) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf<Any>(path, track.artistName ?: "", (track.artistName ?: "").lowercase(), track.albumName ?: "",
                        (track.albumName ?: "").lowercase(), track.title ?: "", (track.title ?: "").lowercase(), track.dateAdded,
                        track.source ?: "", track.thumbnailUrl ?: "", track.state, track.type.toInt()))
                track.id = findIdByPath(path)
                database.playlistTrackDao().insertEntry(index, playlistId, track.id)
                index++
            }
            markUpdated(playlistId)
            saved
        }

    /** Stores the result tracks (rows already stored keep their ids) and returns them with their ids set. */
    suspend fun storeResults(tracks: List<app.youtube.Track?>): List<app.youtube.Track> =
        database.withTransaction {
            val db = database.openHelper.writableDatabase
            val saved = tracks.filterNotNull()
            for (track in saved) {
                val path = track.path ?: ""
                db.execSQL(
                    "insert or ignore into track (path, artist, artist_lower, album, album_lower, title, title_lower, published, duration_text, album_art_web, download_status, provider) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf<Any>(path, track.artistName ?: "", (track.artistName ?: "").lowercase(), track.albumName ?: "",
                        (track.albumName ?: "").lowercase(), track.title ?: "", (track.title ?: "").lowercase(), track.dateAdded,
                        track.source ?: "", track.thumbnailUrl ?: "", track.state, track.type.toInt()))
                track.id = findIdByPath(path)
            }
            saved
        }

    /** Look up a playlist id by its description. */
    suspend fun findPlaylistIdByName(name: String): Long? {
        val id = database.withTransaction {
            database.query(SimpleSQLiteQuery("select id from playlist where description = ?", arrayOf<Any>(name))).use { c ->
                if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null
            }
        }
        if (id != null && id > 0L) {
            markUpdated(id)
        }
        return id
    }

    /** The channel_id of the playlist whose description is [description], or null. */
    fun findChannelIdByDescription(description: String): String? =
        database.query(SimpleSQLiteQuery("select channel_id from playlist where description = ?", arrayOf<Any>(description))).use { c ->
            if (c.moveToFirst() && !c.isNull(0)) c.getString(0) else null
        }

    /** Inserts the playlist, stores its tracks and links them to it. */
    suspend fun insertTrack(track: PlaylistInfo) {
        // The new row id is written back to track.id before any tracks are stored, because the
        // links below use that id.
        track.id = database.playlistDao().insertPlaylist(buildTrackEntity(0L, track))
        val tracks = track.tracks
        // A null or empty track list still leaves the playlist row inserted, with no linked
        // tracks.
        if (tracks == null || tracks.size <= 0) {
            return
        }
        // Only ids above zero are linked.
        val trackIds = database.withTransaction { storeTracks(tracks) }.filter { it > 0L }
        database.playlistTrackDao().insertTracks(track.id, trackIds)
    }

    /** Check if a track is in the Favorites playlist. */
    suspend fun isFavorite(trackId: Long): Boolean {
        val dao = database.playlistDao()
        // Returns false when no user Favorites playlist exists, without querying its entries.
        val favoriteId = dao.findIdByNameAndType(PlaylistType.Favorites.toString(),
            PlaylistOwner.USER.toString()) ?: return false
        return database.playlistTrackDao().getPosition(favoriteId, trackId) != null
    }

    /** Drops the entries of the USER-named playlists whose track row is gone. */
    suspend fun ensureUserPlaylist() {
        database.withTransaction {
            val db = database.openHelper.writableDatabase
            // Matches the literal name USER.
            val playlistIds = ArrayList<Long>()
            db.query(SimpleSQLiteQuery("select id from playlist where name = ?", arrayOf<Any>(PlaylistOwner.USER.toString()))).use { c ->
                while (c.moveToNext()) playlistIds.add(c.getLong(0))
            }
            for (id in playlistIds) {
                db.execSQL("delete from playlist_track where playlist_id = ? and media_id not in (select id from track)", arrayOf<Any>(id))
            }
        }
    }

    /** Replaces the playlist's entries with the given track ids, in their order. */
    suspend fun updateQueueOrder(playlistId: Long, ordered: ArrayList<*>) {
        database.playlistTrackDao().deleteAllTracks(playlistId)
        database.playlistTrackDao().insertTracks(playlistId, ordered.map { (it as Number).toLong() })
        // The stored count is ordered.size, the number of entries passed.
        database.playlistDao().updateAddedCountById(ordered.size, playlistId)
    }

    /** Updates the playlist, stores its tracks and links them to it again. */
    suspend fun saveTrack(playlist: PlaylistInfo) {
        database.playlistTrackDao().deleteAllTracks(playlist.id)
        // The entity keeps playlist.id, but buildTrackEntity sets createdDate to the current time
        // and position to 0.
        val entity = buildTrackEntity(playlist.id, playlist)
        database.withTransaction {
            database.openHelper.writableDatabase.execSQL("delete from playlist where id = ?", arrayOf<Any>(playlist.id))
        }
        database.playlistDao().insertPlaylist(entity)
        val tracks = playlist.tracks
        if (tracks == null || tracks.size <= 0) {
            return
        }
        // Same rule as insertTrack: only ids above zero are linked.
        val trackIds = database.withTransaction { storeTracks(tracks) }.filter { it > 0L }
        database.playlistTrackDao().insertTracks(playlist.id, trackIds)
    }
}
