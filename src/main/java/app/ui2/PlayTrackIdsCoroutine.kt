/*
 * Appends the given track ids to the stored home playlist, then has the shared player, if any,
 * resync and reapply audio settings.
 */
package app.ui2

import app.model.Playlist
import app.http2.HttpUtils
import app.storage.LibraryRepository

suspend fun playTrackIds(trackIds: LongArray) {
    val db = LibraryRepository.database
    // Without a home playlist, nothing is inserted and the player is left alone.
    val home: Playlist = db.playlistDao().getHomePlaylist() ?: return
    val tracks = db.playlistTrackDao()

    run {
        tracks.insertTracks(trackIds, home.playlistId)
    }
    HttpUtils.player?.syncPlaylistState()
    HttpUtils.player?.applyAudioSettings(0, true, false)
}
