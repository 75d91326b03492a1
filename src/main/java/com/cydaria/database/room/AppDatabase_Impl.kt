package com.cydaria.database.room

import app.media.query.AppHelper
import app.media.query.DatabaseProvider
import app.media.query.HistoryDao
import app.media.query.MusicRepository
import app.media.query.PlaylistDao
import app.media.query.PlaylistTrackDao
import app.media.query.TrackDaoImpl
import r1.e0_2
import r1.n_2
import app.database.schema.SchemaOpenDelegate
import v1.b_2

class AppDatabase_Impl : AppDatabase() {
    /**
     * Volatile so a DAO assigned inside the lock is seen by the unlocked read at the top of each
     * getter.
     */
    @Volatile
    private var _trackDao: TrackDaoImpl? = null

    @Volatile
    private var _playlistDao: PlaylistDao? = null
    @Volatile
    private var _playlistTrackDao: PlaylistTrackDao? = null
    @Volatile
    private var _bookmarkDao: HistoryDao? = null

    /**
     * Passes the four table names together with two empty maps.
     */
    public override fun e(): n_2 {
        return n_2(
            this,
            HashMap<String, Set<String>>(0),
            HashMap<String, Set<String>>(0),
            "track",
            "playlist",
            "playlist_track",
            "bookmark"
        )
    }

    public override fun f(config: r1.d_2): v1.d_2 {
        val openDelegate =
            e0_2(
                config,
                SchemaOpenDelegate(this, 9, 1),
                "6a026634a51c424747b918021f8cc539", "1aac9e0f892020b337b99991cc0fae3a"
            )
        val configuration = b_2(config.a, config.b, openDelegate, false)
        return config.c.d(configuration)
    }

    /**
     * Ignores its argument and always returns a new empty list.
     */
    override fun g(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> =
        mutableListOf<Any>()

    /**
     * A new empty set on every call.
     */
    override fun i(): Set<*> {
        return hashSetOf<Any>()
    }

    /**
     * Keys are the four DAO getter return types, each mapped to an empty list; a new map is built
     * on every call.
     */
    public override fun j(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map[DatabaseProvider::class.java] = emptyList()
        map[MusicRepository::class.java] = emptyList()
        map[AppHelper::class.java] = emptyList()
        map[HistoryDao::class.java] = emptyList()
        return map
    }

    /**
     * The check is repeated under the lock so two threads that both pass the unlocked check still
     * build only one instance. Every later call then returns that same one.
     */
    public override fun bookmarkDao(): HistoryDao {
        if (_bookmarkDao != null) {
            return _bookmarkDao as HistoryDao
        } else {
            synchronized(this) {
                if (_bookmarkDao == null) {
                    _bookmarkDao = HistoryDao(this, 0)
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

    /**
     * Same pattern as bookmarkDao; the field holds the concrete class, returned as
     * DatabaseProvider.
     */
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
}
