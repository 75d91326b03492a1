/*
 * Restores the stored current playlist into the service, loads a track with -1, clears the shuffle
 * order and then notifies state listeners.
 */
package app.playback

import app.storage.LibraryRepository
import com.cydaria.playback.PlayerService

internal class ReleaseStateContinuation(private val service: PlayerService) {
    suspend operator fun invoke() {
        try {
            val db = LibraryRepository.database
            val playlist = db.musicRepository().currentPlaylist()
            if (playlist != null && PlayerService.loadPlaylistById(playlist.playlistId, service)) {
                service.loadTrack(-1L)
                service.shuffleOrder = null
            }
        } catch (_: Exception) { return }
        // An exception while restoring returns early, so no notification is sent, and an exception
        // while notifying is ignored.
        try {
            service.notifyStateChanged(true)
        } catch (_: Exception) { }
    }
}
