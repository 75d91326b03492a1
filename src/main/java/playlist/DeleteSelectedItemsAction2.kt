package playlist

import app.playback.PlayerBridge
import app.playback.RebuildPlaylistTask
import database.AppDatabase
import kotlinx.coroutines.withContext

class DeleteSelectedItemsAction(
    private val ids: LongArray,
    private val deleteFiles: Boolean,
) {
    suspend fun execute() {
        AppDatabase.deleteByIds(ids)
        if (deleteFiles) {
            // Runs after the deletion so the rebuild sees updated rows; skipped when no service
            // exists.
            PlayerBridge.currentService?.let { ctx ->
                withContext(ctx.scope) { RebuildPlaylistTask(ctx, -1).execute() }
            }
        }
    }
}
