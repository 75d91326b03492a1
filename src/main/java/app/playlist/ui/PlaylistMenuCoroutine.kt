/*
 * Branches on the menu item id: the two queue actions write to the current queue playlist, then
 * rebuild the player's queue at the index read beforehand; remove uses the adapter's playlist and
 * list instead.
 */
package app.playlist.ui

import android.view.MenuItem
import app.http2.HttpUtils
import app.storage.LibraryRepository
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Track context-menu actions: add to queue, play next, remove.
suspend fun runPlaylistMenu(item: MenuItem, trackId: Long, position: Int, adapter: PlaylistTabAdapter) {
    val playerService = HttpUtils.player
    val currentIndex = if (playerService == null) -1 else playerService.currentIndex
    val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()

    when (item.itemId) {
        R.id.pli_add_to_queue -> {
            // Without a current queue the action stops before any write.
            if (playlist == null) return
            val dao = LibraryRepository.database.playlistTrackDao()
            val id = trackId
            dao.insertTracks(playlist.id, listOf(id))
            val player = HttpUtils.player
            if (player != null) {
                // refreshQueue runs on the player's own dispatcher.
                withContext(player.dispatcher) { player.refreshQueue(currentIndex) }
            }
        }
        R.id.pli_play_next -> {
            if (playlist == null) return
            val dao = LibraryRepository.database.playlistTrackDao()
            val id = trackId
            // With currentIndex 4 this passes 5; with no player, -1 + 1 passes 0.
            dao.insertEntry(currentIndex + 1, playlist.id, id)
            val player = HttpUtils.player
            if (player != null) {
                withContext(player.dispatcher) { player.refreshQueue(currentIndex) }
            }
        }
        R.id.pli_remove -> {
            // A negative position stops before the database or the list is touched.
            if (position < 0) return
            val positionToRemove = position
            val adapterPlaylist = adapter.itemSource
            if (adapterPlaylist != null) {
                val dao = LibraryRepository.database.playlistTrackDao()
                dao.removeTrack(adapterPlaylist.id, positionToRemove.toLong())
            }
            // The size check keeps removeAt from throwing if position is past the list's end.
            if (position < (adapter.items).size) {
                (adapter.items).removeAt(position)
            }
            // Adapter notifications touch views, so the redraw runs on the main thread.
            withContext(Dispatchers.Main) { adapter.notifyDataSetChanged() }
        }
    }
}
