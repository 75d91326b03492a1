/*
 * Adds a track to the current playlist through addTrack, then gives the player service a
 * LoadPlaylistContinuation carrying the playlist index read before the change; with no current
 * playlist nothing happens.
 */
package app.tracks

import app.playback.LoadPlaylistContinuation
import app.storage.LibraryRepository
import common.PlaybackScope
import app.http2.HttpUtils

class RestorePositionCoroutine(val trackId: Long) {

    suspend operator fun invoke(scope: PlaybackScope) {
        val player = HttpUtils.player
        val savedIndex = player?.playlistIndex ?: -1
        val musicRepo = LibraryRepository.database.musicRepository()
        val playlist = musicRepo.currentPlaylist() ?: return
        val trackRepo = LibraryRepository.database.trackRepository()
        trackRepo.addTrack(playlist.playlistId, trackId)
        // The player is read again here; if it is null now, the reload step is skipped even though
        // the track was already added.
        val service = HttpUtils.player
        if (service != null) {
            com.bumptech.glide.d_2.P(this, service.dispatcher, LoadPlaylistContinuation(service, savedIndex, null))
        }
    }
}
