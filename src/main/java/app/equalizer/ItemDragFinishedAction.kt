package app.equalizer

import app.playback.PlayerBridge
import app.playback.RebuildPlaylistTask
import app.database.AppDatabase
import kotlinx.coroutines.withContext

internal class ItemDragFinishedAction(
    private val adapter: PlaylistItemsAdapter, private val initialPosition: Int, private val releasedPosition: Int) {
    suspend operator fun invoke() {
        val playlist = adapter.playlist ?: return
        // Only proceeds when the playlist id equals getCurrentTrackId2(); otherwise the database
        // and index stay unchanged.
        if (playlist.id != (PlayerBridge.currentService?.getCurrentTrackId2() ?: -1L)) {
            return
        }
        
        AppDatabase.database.playlistDao2().moveItem(playlist.id, initialPosition.toLong(), releasedPosition.toLong())
        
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

        PlayerBridge.currentService?.let { withContext(it.scope, RebuildPlaylistTask(it, currentIndex)) }
    }
}
