package app.equalizer

import android.view.MenuItem
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistTask
import freemusic.player.R
import app.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaylistItemMenuAction(
    private val menuItem: MenuItem,
    private val trackId: Long,
    private val position: Int,
    private val adapter: PlaylistItemsAdapter
) {
    suspend operator fun invoke() {
        // Read before any database change so the rebuild keeps this index; -1 when there is no
        // current service.
        val currentIndex = PlayerBridge.currentService?.currentIndex ?: -1
        val insertQueuePlaylist = AppDatabase.database.playlistDao().getFirstPlaylist()
        if (menuItem.itemId == R.id.pli_add_to_queue) {
            if (insertQueuePlaylist == null) {
                return
            }
            AppDatabase.database.playlistDao2().addToQueue(insertQueuePlaylist.id, trackId)
            PlayerBridge.currentService?.let {
                withContext(
                    it.scope,
                    RebuildPlaylistTask(it, currentIndex))
            }
        } else if (menuItem.itemId == R.id.pli_play_next) {
            if (insertQueuePlaylist == null) {
                return
            }
            // Inserted just after the playing track; with no service, -1 + 1 puts it at position
            // 0.
            AppDatabase.database.playlistDao2().insertNext(currentIndex + 1, insertQueuePlaylist.id, trackId)
            PlayerBridge.currentService?.let {
                withContext(
                    it.scope,
                    RebuildPlaylistTask(it, currentIndex))
            }
        } else if (menuItem.itemId == R.id.pli_remove) {
            if (position < 0) {
                return
            }
            // The row is deleted only when the adapter has a playlist, but the list item is still
            // dropped below.
            adapter.playlist?.let { AppDatabase.database.playlistDao2().removeAt(it.id, position) }
            if (position < adapter.items.size) {
                adapter.items.removeAt(position)
            }
            withContext(Dispatchers.Main) { adapter.notifyDataSetChanged() }
        }
    }
}
