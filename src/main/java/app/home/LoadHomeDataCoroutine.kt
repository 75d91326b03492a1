/*
 * Looks up the playlist name and the queued tracks for owner.sourceId on the caller's dispatcher,
 * then applies the tracks through applyLibraryItems on the main thread.
 */
package app.home

import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadHomeDataCoroutine(owner: app.home.SearchFeedAdapter) {
            val provider = LibraryRepository.database.musicRepository()
            val categoryName = provider.fetchPlaylistName(owner.sourceId)
            // category is written off the main thread, before the tracks are applied.
            owner.category = categoryName

            val home = LibraryRepository.database.provider()
            val result = home.queueTracks(owner.sourceId)
            withContext(Dispatchers.Main) {
                applyLibraryItems(owner, result)
            }
}
