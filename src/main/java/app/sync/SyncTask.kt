package app.sync

import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.ui.handlers.AppHolder
import kotlinx.coroutines.CoroutineScope

/**
 * The start-up library sync: reads the device's audio and video files into the library
 * (FileSystemObserverJobService.fullSync), and from then on runs it again whenever MediaStore's audio or video
 * changes (its MediaChangeObserver, registered once per application).
 */
class SyncTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sync = FileSystemObserverJobService()
        sync.fullSync(AppHolder.getApp())
        synchronized(SyncManager.lock) {
            if (SyncManager.observer?.second !== AppHolder.getApp()) {
                val observer = FileSystemObserverJobService.MediaChangeObserver(sync, Handler(Looper.getMainLooper()))
                val resolver = AppHolder.getApp().contentResolver
                resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer)
                resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
                SyncManager.observer = observer to AppHolder.getApp()
            }
        }
    }
}
