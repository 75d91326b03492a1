package app.history

import app.model.Bookmark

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

        val dao = LibraryRepository.database.bookmarkDao()

        // Look for an existing history bookmark for this media + playlist
        val existing = dao.findByMediaAndPlaylist(mediaId, playlistId)

        // A row found with a non-negative id is rewritten. Its name, entry and type are kept, and
        // only the position and timestamp change. Otherwise a new "history" row is written.
        if (existing != null && existing.id != null && existing.id!! >= 0L) {
            // Update position
            val updated = Bookmark(
                existing.id, existing.customName, existing.mediaId,
                existing.playlistId, existing.entryId, lastPosition,
                System.currentTimeMillis(), existing.type
            )
            dao.update(updated)
        } else {
            // Create a new bookmark using the 5-arg constructor
            val bookmark = Bookmark(
                mediaId, playlistId, lastPosition,
                System.currentTimeMillis(), "history"
            )
            dao.insert(bookmark)
        }
    }
}
