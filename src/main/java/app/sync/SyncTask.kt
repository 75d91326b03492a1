package app.sync

import app.ui.handlers.AppHolder
import kotlinx.coroutines.CoroutineScope

/**
 * The start-up library sync: reads the device's audio and video files into the library
 * (FileSystemObserverJobService.fullSync).
 */
class SyncTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FileSystemObserverJobService().fullSync(AppHolder.getApp())
    }
}
