package app.playlist.queue

import app.adapter.SelectionListener
import app.events.LibraryRefreshEvent
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistTask
import app.playlist.db.PlaylistDao
import app.playlist.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class AddToQueueCoroutine(private val ids: Collection<Long>, private val adapter: SelectionListener) {
    suspend fun run() {
        val db = AppDatabase.db
        val dao: PlaylistDao = db.playlistDao()
        val playlist = dao.getFirstPlaylist()

        if (playlist != null) {
            QueuePlaylistHelper.fillPlaylist(ids, playlist.id)

            // Read after the queue is filled; -1 when no playback service is running.
            val currentIndex = (PlayerBridge.currentService?.currentIndex ?: -1)

            PlayerBridge.currentService?.let { service ->
                withContext(service.scope) {
                    RebuildPlaylistTask(service, currentIndex)
                }
            }
        }

        // Runs even when there is no first playlist, so the selection is always cleared and
        // listeners are refreshed.
        withContext(Dispatchers.Main) {
            adapter.clearSelection()
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(LibraryRefreshEvent())
        }
    }
}
