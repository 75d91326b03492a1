package tracks

import app.events.LibraryRefreshEvent
import app.playback.LoadPlaylistContinuation
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/** Appends one track to the current queue and reloads the running service's queue. */
class AddTrackToQueue(private val trackId: Long) {
    suspend fun run() {
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()
        if (playlist != null) {
            QueuePlaylistHelper.addTrackIds(longArrayOf(trackId), playlist.id)
            val currentIndex = (PlayerBridge.currentService?.currentIndex ?: -1)
            PlayerBridge.currentService?.let { service ->
                withContext(service.dispatcher) {
                    LoadPlaylistContinuation(service, currentIndex)()
                }
            }
        }
        withContext(Dispatchers.Main) {
            EventBus.getDefault().post(LibraryRefreshEvent())
        }
    }
}
