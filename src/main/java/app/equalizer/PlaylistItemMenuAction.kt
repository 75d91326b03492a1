/*
 * Carries out a menu choice for one playlist track: append it to the current queue, insert it
 * after the playing index, or remove the entry at position. Queue edits then refresh the service's
 * queue, and a removal also trims and redraws the adapter.
 */
package app.equalizer

import android.view.MenuItem
import app.playback.PlayerBridge
import freemusic.player.R
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaylistItemMenuAction(
    private val menuItem: MenuItem,
    private val trackId: Long,
    private val position: Int,
    private val adapter: PlaylistItemsAdapter
) {
    suspend operator fun invoke() {
        // This is -1 when no service runs, so play next inserts at 0. With index 3 it inserts at
        // 4, so refreshQueue keeps the same index.
        val currentIndex = PlayerBridge.currentService?.currentIndex ?: -1
        val insertQueuePlaylist = LibraryRepository.database.playlistDao().getCurrentQueue()
        if (menuItem.itemId == R.id.pli_add_to_queue) {
            if (insertQueuePlaylist == null) {
                return
            }
            LibraryRepository.database.playlistTrackDao().insertTracks(insertQueuePlaylist.id, listOf(trackId))
            PlayerBridge.currentService?.let { withContext(it.dispatcher) { it.refreshQueue(currentIndex) } }
        } else if (menuItem.itemId == R.id.pli_play_next) {
            if (insertQueuePlaylist == null) {
                return
            }
            LibraryRepository.database.playlistTrackDao().insertEntry(currentIndex + 1, insertQueuePlaylist.id, trackId)
            PlayerBridge.currentService?.let { withContext(it.dispatcher) { it.refreshQueue(currentIndex) } }
        } else if (menuItem.itemId == R.id.pli_remove) {
            if (position < 0) {
                return
            }
            adapter.playlist?.let { LibraryRepository.database.playlistTrackDao().removeTrack(it.id, position.toLong()) }
            // The stored entry is removed even if position lies beyond the adapter's list, which
            // is only trimmed when position is in range.
            if (position < adapter.items.size) {
                adapter.items.removeAt(position)
            }
            withContext(Dispatchers.Main) { adapter.notifyDataSetChanged() }
        }
    }
}
