/*
 * Deletes the given track ids from the library, then, only when deleteFiles is set and a current
 * service exists, refreshes that service's queue on its dispatcher.
 */
package playlist

import app.playback.PlayerBridge
import app.storage.LibraryRepository
import kotlinx.coroutines.withContext

class DeleteSelectedItemsAction2(
    private val ids: LongArray,
    private val deleteFiles: Boolean,
) {
    suspend fun execute() {
        LibraryRepository.deleteTracks(ids)
        if (deleteFiles) {
            PlayerBridge.currentService?.let { ctx ->
                withContext(ctx.dispatcher) { ctx.refreshQueue(-1) }
            }
        }
    }
}
