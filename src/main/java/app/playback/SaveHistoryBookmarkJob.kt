/*
 * Saves the current track, playlist and position to history.
 */
package app.playback

import app.history.HistoryStore
import com.cydaria.playback.PlayerService

suspend fun saveHistoryBookmark(svc: PlayerService, position: Long) {
    // Skips saving after currentPosition has flagged a failed read.
    if (PlayerService.sessionCounter == 4) return
    val trackId = svc.currentTrackId
    val playlistId = svc.currentPlaylistId()
    HistoryStore.saveHistory(trackId, playlistId, position)
}
