package tracks

import app.events.LibraryRefreshEvent
import app.playback.LoadPlaylistContinuation
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/** Puts one track right after the playing one in the current queue and reloads the service's queue. */
class PlayTrackNext(private val trackId: Long) {
    suspend fun run() {
        // Read before the insert: the track is placed relative to this index.
        val currentIndex = (PlayerBridge.currentService?.currentIndex ?: -1)
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()
        if (playlist != null) {
            QueuePlaylistHelper.insertTrackArray(longArrayOf(trackId), currentIndex, playlist)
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
