/*
 * Starts playback from one playlist row. It finds the row's stored position in the playlist, saves
 * a history bookmark and rebuilds the player queue from the whole playlist. It then jumps to that
 * position and refreshes the list on the main thread.
 */
package app.equalizer

import app.playback.PlayerBridge
import app.util.AppHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository

/**
 * Coroutine: Play selected item and build queue from playlist
 */
suspend fun playItem(adapter: PlaylistItemsAdapter, position: Int) {
    val itemTrackId = adapter.items[position].id
    if (adapter.playlist == null) return

    val playlistDao = LibraryRepository.database.playlistTrackDao()
    val playlistId = adapter.playlist.id

    // The track must be present in this playlist; a null position throws here, before any playback
    // state changes.
    val trackPos = playlistDao.getPosition(playlistId, itemTrackId)!!

    PlayerBridge.currentService?.saveHistoryBookmark()
    QueuePlaylistHelper.buildQueueFromPlaylist(playlistId)
    PlayerBridge.currentService?.refreshQueue()
    PlayerBridge.currentService?.setTrackByPosition(trackPos, true, true)

    withContext(Dispatchers.Main) {
        AppHelpers.delay(1000)
        adapter.notifyDataSetChanged()
    }
}
