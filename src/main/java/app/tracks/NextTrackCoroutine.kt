/*
 * Puts a track into the current playlist at the slot after the playing index, then hands the
 * player service a LoadPlaylistContinuation carrying the index read before the insert. With no
 * current playlist it returns before changing anything.
 */
package app.tracks

import app.playback.LoadPlaylistContinuation
import app.storage.LibraryRepository
import common.PlaybackScope
import app.http2.HttpUtils

class NextTrackCoroutine(val trackId: Long) {

    suspend operator fun invoke(scope: PlaybackScope) {
        val player = HttpUtils.player
        // With playlistIndex 3 the track goes to slot 4; with no player the index is -1 and the
        // insert lands at 0.
        val savedIndex = player?.playlistIndex ?: -1
        val musicRepo = LibraryRepository.database.musicRepository()
        val playlist = musicRepo.currentPlaylist() ?: return
        val trackRepo = LibraryRepository.database.trackRepository()
        // Inserts the track right after the one playing now
        trackRepo.insertTrack(savedIndex + 1, playlist.playlistId, trackId)
        val service = HttpUtils.player
        if (service != null) {
            com.bumptech.glide.d_2.P(this, service.dispatcher, LoadPlaylistContinuation(service, savedIndex, null))
        }
    }
}
