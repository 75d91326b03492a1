package app.queue

import app.http2.HttpUtils
import app.playback.LoadPlaylistContinuation
import app.storage.LibraryRepository

/**
 * Inserts the tapped queue row into the current playlist right after the playing track, then
 * reloads the player.
 */
suspend fun queueItemPlayer(adapter: CurrentQueueAdapter, position: Int) {
    val playlist = LibraryRepository.database.playlistDao().getCurrentPlaylist()

    // A missing player counts as index -1, so this also returns when nothing is playing.
    if ((HttpUtils.player?.playlistIndex ?: -1) < 0 || playlist == null)
        return

    val playlistTrackDao = LibraryRepository.database.playlistTrackDao()

    // The track is inserted just after the playing one: playing index 3 puts it at 4.
    val newIndex = (HttpUtils.player?.playlistIndex ?: -1) + 1

    val playlistId = playlist.playlistId

    val trackId = (adapter.items[position] as TrackArt).id

    playlistTrackDao.insertTrack(newIndex.toLong(), playlistId, trackId)

    HttpUtils.player?.run {
        val currentIndex = playlistIndex
        // The current index is reused because inserting after it does not shift it.
        com.bumptech.glide.d_2.P(dispatcher, LoadPlaylistContinuation(this, currentIndex))
    }
}
