package app.equalizer

import app.playback.PlayerBridge
import app.util.AppHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.queue.QueuePlaylistHelper
import storage.AppDatabase

/**
 * Coroutine: Play selected item and build queue from playlist
 */
suspend fun playItem(adapter: PlaylistItemsAdapter, position: Int) {
    // The item is read before the null check, so the position must be in range even without a
    // playlist.
    val itemTrackId = adapter.items[position].trackId
    if (adapter.playlist == null) return

    val playlistDao = AppDatabase.db.playlistDao()
    val playlistId = adapter.playlist.id

    // This throws if the track has no position in the playlist.
    val trackPos = playlistDao.getTrackPosition(playlistId, itemTrackId)!!

    // The bookmark is saved before the queue is replaced. The queue is then rebuilt and refreshed
    // before jumping to the track.
    PlayerBridge.service?.saveHistoryBookmark()
    QueuePlaylistHelper.buildQueueFromPlaylist(playlistId)
    PlayerBridge.service?.refreshQueue()
    PlayerBridge.service?.setTrackByPosition(trackPos, true, true)

    withContext(Dispatchers.Main) {
        // Rows rebind after a 1000 ms wait so the equalizer follows the new playing track.
        AppHelpers.delay(1000)
        adapter.notifyDataSetChanged()
    }
}
