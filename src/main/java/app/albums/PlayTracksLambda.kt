package app.albums

import app.model.TrackArtInfo
import app.playlist.queue.QueuePlaylistHelper

/**
 * Plays full TrackArtInfo items rather than ids, via playTracks.
 */
suspend fun playTracks(items: ArrayList<TrackArtInfo>) {
    QueuePlaylistHelper.playTracks(items)
}
