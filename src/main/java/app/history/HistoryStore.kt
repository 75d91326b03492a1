package app.history

import android.os.CancellationSignal

import data.BookmarkWriteCallable
import app.media.query.QueryCallable

import app.model.Bookmark

import persistence.SqlQuery

import app.storage.LibraryRepository

object HistoryStore {

    /**
     * Saves the playback position of a track as a "history" bookmark.
     *
     * Looks for an existing bookmark of type "history" for the
     * (mediaId, playlistId) pair. If found, it is updated with the new
     * position and time; otherwise a new one is inserted.
     */
    suspend fun saveHistory(mediaId: Long, playlistId: Long, lastPosition: Long) {
        // Calls with -1 for either id, or with a position of zero or less, store nothing.
        if (mediaId == -1L || playlistId == -1L || lastPosition <= 0L) return

        val dao = LibraryRepository.instance.dao()

        // Look for an existing history bookmark for this media + playlist
        val query = SqlQuery.acquire(
            2, "select * from bookmark where media_id = ? and type = 'history'  and playlist_id = ?"
        )
        // Bind order follows the placeholders: media_id first, then playlist_id.
        query.bindLong(1, mediaId)
        query.bindLong(2, playlistId)
        val existing = com.bumptech.glide.c_2.n(
            dao.database, CancellationSignal(), QueryCallable(dao, query, 2)
        )

        // A row found with a non-negative id is rewritten. Its name, entry and type are kept, and
        // only the position and timestamp change. Otherwise a new "history" row is written.
        if (existing != null && existing.id != null && existing.id!! >= 0L) {
            // Update position
            val updated = Bookmark(
                existing.id, existing.customName, existing.mediaId,
                existing.playlistId, existing.entryId, lastPosition,
                System.currentTimeMillis(), existing.type
            )
            val updateDao = LibraryRepository.instance.dao()
            com.bumptech.glide.c_2.o(updateDao.database, BookmarkWriteCallable(updateDao, updated, 1))
        } else {
            // Create a new bookmark using the 5-arg constructor
            val bookmark = Bookmark(
                mediaId, playlistId, lastPosition,
                System.currentTimeMillis(), "history"
            )
            val insertDao = LibraryRepository.instance.dao()
            com.bumptech.glide.c_2.o(insertDao.database, BookmarkWriteCallable(insertDao, bookmark, 0))
        }
    }
}
