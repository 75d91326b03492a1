package app.sync

import kotlinx.coroutines.Job

/**
 * Holds the library sync job the main screen starts on each launch; job is replaced only while
 * holding lock.
 */
object SyncManager {
    @JvmField
    val lock = Any()

    @JvmField
    var job: Job? = null

    /** Runs the sync again when MediaStore changes, with the application it was registered for by the first start-up sync. */
    @JvmField
    var observer: Pair<FileSystemObserverJobService.MediaChangeObserver, Any>? = null
}
