/*
 * Implements the Room database by naming the tables the invalidation tracker watches, building the
 * SQLite open helper from a schema delegate and identity hashes, and handing out one DAO per kind.
 * Each DAO getter uses double-checked locking: it does a volatile read first, then rechecks inside
 * a block synchronized on the database, so concurrent callers share a single instance created on
 * first use. clearAllTables empties all four tables inside one transaction.
 */
package com.cydaria.database.room

import app.media.query.AppHelper
import app.media.query.DatabaseProvider
import app.playlist.db.BookmarkDao
import app.playlist.db.BookmarkDaoImpl
import app.media.query.MusicRepository
import app.media.query.PlaylistDao
import app.media.query.PlaylistTrackDao
import app.media.query.TrackDaoImpl
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.schema.SchemaOpenDelegate

class AppDatabase_Impl : AppDatabase() {
    @Volatile
    private var _trackDao: TrackDaoImpl? = null

    @Volatile
    private var _playlistDao: PlaylistDao? = null
    @Volatile
    private var _playlistTrackDao: PlaylistTrackDao? = null
    @Volatile
    private var _bookmarkDao: BookmarkDao? = null

    /**
     * The two empty maps declare no shadow tables and no views, so change notifications are keyed
     * only by the four table names that follow.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(
            this,
            HashMap<String, String>(0),
            HashMap<String, Set<String>>(0),
            "track",
            "playlist",
            "playlist_track",
            "bookmark"
        )
    }

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper checks the identity hash stored in the database file against these values
        // on open, so the on-disk schema has to match them.
        val openDelegate =
            RoomOpenHelper(
                config,
                SchemaOpenDelegate(this, 9, 1),
                "6a026634a51c424747b918021f8cc539", "1aac9e0f892020b337b99991cc0fae3a"
            )
        // Passing false keeps the database file in the normal database directory rather than the
        // no-backup directory.
        val configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, openDelegate, false)
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    /**
     * The returned list is empty, so no auto-migrations are applied and none need specs.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        mutableListOf<Migration>()

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return hashSetOf<Class<out AutoMigrationSpec>>()
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map[DatabaseProvider::class.java] = emptyList()
        map[MusicRepository::class.java] = emptyList()
        map[AppHelper::class.java] = emptyList()
        map[BookmarkDao::class.java] = emptyList()
        return map
    }

    public override fun bookmarkDao(): BookmarkDao {
        if (_bookmarkDao != null) {
            return _bookmarkDao as BookmarkDao
        } else {
            synchronized(this) {
                // The DAO is checked again under the lock because another thread may have created
                // it between the unlocked read and taking the monitor.
                if (_bookmarkDao == null) {
                    _bookmarkDao = BookmarkDaoImpl(this)
                }
                return _bookmarkDao!!
            }
        }
    }

    public override fun playlistDao(): MusicRepository {
        if (_playlistDao != null) {
            return _playlistDao as MusicRepository
        } else {
            synchronized(this) {
                if (_playlistDao == null) {
                    _playlistDao = PlaylistDao(this)
                }
                return _playlistDao!!
            }
        }
    }

    public override fun playlistTrackDao(): AppHelper {
        if (_playlistTrackDao != null) {
            return _playlistTrackDao as AppHelper
        } else {
            synchronized(this) {
                if (_playlistTrackDao == null) {
                    _playlistTrackDao = PlaylistTrackDao(this)
                }
                return _playlistTrackDao!!
            }
        }
    }

    public override fun trackDao(): DatabaseProvider {
        if (_trackDao != null) {
            return _trackDao as DatabaseProvider
        } else {
            synchronized(this) {
                if (_trackDao == null) {
                    _trackDao = TrackDaoImpl(this)
                }
                return _trackDao!!
            }
        }
    }

    override fun clearAllTables() {
        // The deletes are blocking writes, so this throws if called on the main thread.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            // Deferring foreign keys moves constraint checks to commit time, so rows can be
            // deleted table by table without a reference failing partway through.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            // Every table is emptied, so by commit time no remaining row can point at a deleted
            // one.
            for (table in listOf("playlist_track", "bookmark", "playlist", "track")) db.execSQL("DELETE FROM `$table`")
            setTransactionSuccessful()
        } finally {
            // endTransaction runs even when a delete throws, and if setTransactionSuccessful was
            // not reached, all deletes are rolled back.
            endTransaction()
        }
    }
}
