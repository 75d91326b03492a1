/*
 * Reads the tracks queued under owner.sourceId on the caller's dispatcher, then applies them
 * through applyLoadedTracks on the main thread.
 */
package app.home

import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun homeLoadCoroutine(owner: SearchFeedAdapter) {
    val context = LibraryRepository.database.provider()
    val result = context.queueTracks(owner.sourceId)

    withContext(Dispatchers.Main) {
        applyLoadedTracks(owner, result)
    }
}
