package com.cydaria.database.room

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.media.query.AppHelper
import app.media.query.DatabaseProvider
import app.media.query.MusicRepository
import app.playlist.db.BookmarkDao

/**
 * The Room database "freemusic.db" (schema version 9: track, playlist, playlist_track, bookmark).
 * Room builds AppDatabase_Impl, found by name; LibraryRepository holds the one instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun trackDao(): DatabaseProvider

    abstract fun playlistDao(): MusicRepository

    abstract fun playlistTrackDao(): AppHelper

    abstract fun bookmarkDao(): BookmarkDao

    /** Called by SchemaOpenDelegate.onOpen: keeps the open connection and starts invalidation tracking. */
    fun onDatabaseOpened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }
}
