/*
 * Inserts track ids into the current queue playlist relative to the player's current index, then
 * reloads the service's playlist on its dispatcher. On the main thread it clears the adapter's
 * selection, redraws it and posts a LibraryRefreshEvent, even when no queue was found.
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

class PlayNextCoroutine(private val ids: LongArray, private val adapter: SelectionListener) {
    suspend fun run() {
        // Read before any database work, so the insertion position reflects the moment of the
        // call; it defaults to -1 with no player service and is passed as is.
        val currentIndex = (PlayerBridge.currentService?.currentIndex ?: -1)

        val db = LibraryRepository.database
        val dao = db.playlistDao()
        val playlist = dao.getCurrentQueue()

        if (playlist != null) {
            QueuePlaylistHelper.insertTrackArray(ids, currentIndex, playlist)

            PlayerBridge.currentService?.let { service ->
                withContext(service.dispatcher) {
                    // The reload receives the same index used for insertion.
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
