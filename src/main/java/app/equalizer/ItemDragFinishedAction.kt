package app.equalizer

import app.playback.PlayerBridge
import app.storage.LibraryRepository
import kotlinx.coroutines.withContext

internal class ItemDragFinishedAction(
    private val adapter: PlaylistItemsAdapter, private val initialPosition: Int, private val releasedPosition: Int) {
    suspend operator fun invoke() {
        val playlist = adapter.playlist ?: return
        // The move is saved for any playlist; the index is only shifted when the playlist id
        // equals currentPlaylistId().
        val isPlaying = playlist.id == (PlayerBridge.currentService?.currentPlaylistId() ?: -1L)
        
        LibraryRepository.database.playlistTrackDao().moveTrack(playlist.id, initialPosition.toLong(), releasedPosition.toLong())
        if (!isPlaying) return
        
        var currentIndex = PlayerBridge.currentService?.currentIndex ?: -1
        
        // Shift the current index so it still points at the same track after the move
        if (initialPosition < currentIndex && currentIndex <= releasedPosition) {
            // Moving item 2 to 5 while index 4 plays puts that track at 3.
            currentIndex--
        } else if (releasedPosition <= currentIndex && currentIndex < initialPosition) {
            // Moving item 5 to 2 while index 3 plays puts that track at 4.
            currentIndex++
        } else if (initialPosition == currentIndex) {
            currentIndex = releasedPosition
        }

        PlayerBridge.currentService?.let { withContext(it.dispatcher) { it.refreshQueue(currentIndex) } }
    }
}
