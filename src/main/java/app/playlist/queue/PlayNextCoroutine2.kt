package app.playlist.queue

import app.events.LibraryRefreshEvent
import app.playback.PlayerBridge
import app.playback.LoadPlaylistContinuation
import app.storage.LibraryRepository
import app.adapter.SelectionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Inserts the given tracks into the queue playlist at the current position, then clears the
 * selection and posts a LibraryRefreshEvent.
 */
class PlayNextCoroutine2(private val trackIds: Collection<Long>, private val adapter: SelectionListener) {
    suspend fun run() {
        // Read before the insert so the rebuild uses the same index; -1 when no service is bound.
        val currentIndex = PlayerBridge.currentService?.currentIndex ?: -1
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()
        // Without a queue playlist only the UI refresh below is done
        if (playlist != null) {
            QueuePlaylistHelper.insertTrackIds(trackIds, currentIndex, playlist)
            // The rebuild runs only after the insert, so it sees the new rows; skipped when no
            // service is bound.
            PlayerBridge.currentService?.let { svc ->
                withContext(svc.dispatcher) { LoadPlaylistContinuation(svc, currentIndex)() }
            }
        }
        // Adapter calls must run on Main; this runs even when no queue playlist exists.
        withContext(Dispatchers.Main) {
            adapter.clearSelection()
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(LibraryRefreshEvent())
        }
    }
}
