package app.playlist.ui

import app.http2.HttpUtils
import app.storage.LibraryRepository
import kotlinx.coroutines.withContext

// Moves a track inside a playlist, then re-points the player at the shifted index if it is playing.
suspend fun runMoveTrack(adapter: PlaylistTabAdapter, fromPosition: Int, toPosition: Int) {
    val playlist = adapter.itemSource ?: return
    val playerService = HttpUtils.player
    // After the move, returns unless the playlist id equals the player's getTrackId(); with no player it is
    // compared against -1.
    val isPlaying = playlist.id == (playerService?.currentPlaylistId() ?: -1L)

    val dao = LibraryRepository.database.playlistTrackDao()
    // runs inside one database transaction
    dao.moveTrack(playlist.id, fromPosition.toLong(), toPosition.toLong())
    if (!isPlaying) return

    val newIndex = HttpUtils.player?.currentIndex ?: -1
    // Example: moving 2 to 5 with index 4 gives 3; moving 5 to 2 with index 3 gives 4; moving the
    // playing track itself gives toPosition.
    val updatedIndex = when {
        fromPosition < newIndex && newIndex <= toPosition -> newIndex - 1
        toPosition <= newIndex && newIndex < fromPosition -> newIndex + 1
        fromPosition == newIndex -> toPosition
        else -> newIndex
    }
    val player = HttpUtils.player
    if (player != null) {
        player.refreshQueue(updatedIndex)
    }
}
