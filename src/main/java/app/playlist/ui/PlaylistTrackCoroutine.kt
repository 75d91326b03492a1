package app.playlist.ui

import app.http2.HttpUtils
import app.storage.LibraryRepository
import app.playlist.queue.QueuePlaylistHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Starts the shown playlist at the tapped track, then refreshes the list.
suspend fun runPlaylistTrack(adapter: PlaylistTabAdapter, position: Int) {
    // position must lie inside items, or this throws before playback is touched.
    val mediaId = (adapter.items[position]).id
    // Without an itemSource nothing is played or refreshed.
    val playlist = adapter.itemSource ?: return
    // position of the track inside the playlist
    val positionInPlaylist = LibraryRepository.database.playlistTrackDao().getPosition(playlist.id, mediaId) ?: 0
    val playerService = HttpUtils.player
    // Playback is reset before the playlist is re-added and synced, then starts at the track's
    // playlist position.
    playerService?.pause()
    QueuePlaylistHelper.buildQueueFromPlaylist(playlist.id)
    HttpUtils.player?.refreshQueue()
    HttpUtils.player?.setTrackByPosition(positionInPlaylist, true, true)
    withContext(Dispatchers.Main) { runAdapterRefresh(adapter) }
}
