/*
 * Replaces the current playlist's tracks with the given array and reloads the player. Playback
 * then starts at the track that matches position, or at the first track when nothing matches.
 */
package app.playback.tasks

import app.http2.HttpUtils
import app.storage.LibraryRepository

suspend fun PlaybackStartTask(playlistTracks: LongArray?, position: Long) {
    // Without a current playlist, nothing is changed.
    val currentPlaylist = LibraryRepository.database.playlistDao().currentPlaylist() ?: return

    val dao = LibraryRepository.database.playlistTrackDao()
    dao.deleteAllFromPlaylist(currentPlaylist.playlistId)
    // A null array leaves the playlist empty.
    playlistTracks?.let { dao.insertTracks(currentPlaylist.playlistId, it) }
    val trackIndex = dao.getTrackIndex(currentPlaylist.playlistId, position) ?: -1

    HttpUtils.player?.loadPlaylist()

    if (trackIndex >= 0) {
        HttpUtils.player?.selectTrack(trackIndex, true, true)
    } else {
        HttpUtils.player?.selectTrack(0, true, true)
    }
    HttpUtils.player?.startPlayback()
}
