package app.playlist.queue

import app.playback.PlayerBridge
import app.playlist.db.AppDatabase

/**
 * Clears the queue playlist, adds the given tracks, selects the position of the given id
 * (or the first position if it is not found) and plays.
 */
class PlayTracksCoroutine(private val extraIds: LongArray?, private val groupId: Long) {
    suspend fun run() {
        val playlist = AppDatabase.Companion.database.playlistDao().getFirstPlaylist()
            ?: return
        // Clearing first leaves only the new tracks; a null extraIds leaves the queue empty.
        AppDatabase.Companion.database.playlistDao2().clearTracks(playlist.id)
        extraIds?.let { AppDatabase.Companion.database.playlistDao2().insertTracks(it, playlist.id) }
        val idx = AppDatabase.Companion.database.playlistDao2().findIndex(playlist.id, groupId) ?: -1
        // Refreshing first lets the position index the new rows; a missing groupId falls back to
        // 0.
        PlayerBridge.currentService?.refreshQueue()
        PlayerBridge.currentService?.setTrackByPosition(if (idx >= 0) idx else 0, true, true)
        PlayerBridge.currentService?.play()
    }
}
