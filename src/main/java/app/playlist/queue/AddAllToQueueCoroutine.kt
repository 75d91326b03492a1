/*
 * Appends the given track ids to the current queue playlist, then reloads the running player
 * service's playlist on that service's dispatcher. Afterwards, on the main thread, it clears the
 * adapter's selection, redraws it and posts a LibraryRefreshEvent; this UI step runs even when no
 * queue playlist exists.
 */
package app.playlist.queue

import app.adapter.SelectionListener
import app.events.LibraryRefreshEvent
import app.playback.PlayerBridge
import app.playback.LoadPlaylistContinuation
import app.playlist.db.PlaylistDao
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class AddAllToQueueCoroutine(private val ids: LongArray, private val adapter: SelectionListener) {
    suspend fun run() {
        val db = LibraryRepository.database
        val dao = db.playlistDao()
        val playlist = dao.getCurrentQueue()

        if (playlist != null) {
            QueuePlaylistHelper.addTrackIds(ids, playlist.id)

            // Read after the ids are added and defaults to -1 when no player service exists; the
            // same value is handed to the reload.
            val currentIndex = (PlayerBridge.currentService?.currentIndex ?: -1)

            PlayerBridge.currentService?.let { service ->
                withContext(service.dispatcher) {
                    LoadPlaylistContinuation(service, currentIndex)()
                }
            }
        }

        withContext(Dispatchers.Main) {
            adapter.clearSelection()
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(LibraryRefreshEvent())
        }
    }
}
