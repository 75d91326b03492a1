/*
 * Adds a collection of track ids to the current queue playlist through fillPlaylist, then reloads
 * the running player service's playlist on its dispatcher. On the main thread it clears the
 * adapter's selection, redraws it and posts a LibraryRefreshEvent, even when no queue was found.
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

class AddToQueueCoroutine(private val ids: Collection<Long>, private val adapter: SelectionListener) {
    suspend fun run() {
        val db = LibraryRepository.database
        val dao = db.playlistDao()
        val playlist = dao.getCurrentQueue()

        if (playlist != null) {
            QueuePlaylistHelper.fillPlaylist(ids, playlist.id)

            // Defaults to -1 with no player service; it is read after filling and passed unchanged
            // to the reload.
            val currentIndex = (PlayerBridge.currentService?.currentIndex ?: -1)

            PlayerBridge.currentService?.let { service ->
                withContext(service.dispatcher) {
                    LoadPlaylistContinuation(service, currentIndex)()
                }
            }
        }

        // Runs whether or not a queue playlist was found, so the selection is always cleared.
        withContext(Dispatchers.Main) {
            adapter.clearSelection()
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(LibraryRefreshEvent())
        }
    }
}
