/*
 * Rebuilds the play queue from the playlist whose id is the adapter's timestamp. It then asks the
 * running player service, if there is one, to reload that queue and move to the tapped position.
 */
package app.tracklist

import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper

internal suspend fun HomeFragment.TrackAdapter.playDownloadedTrack(position: Int) {
    val playlistId = timestamp
    // A non-positive timestamp leaves the queue and player untouched.
    if (playlistId <= 0L) return

    QueuePlaylistHelper.buildQueueFromPlaylist(playlistId)

    // If currentService is null, both service calls are skipped and only the queue is rebuilt.
    PlayerBridge.currentService?.refreshQueue()
    PlayerBridge.currentService?.setTrackByPosition(position, true, true)
}
