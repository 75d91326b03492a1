package app.albums

import app.model.TrackInfo
import app.playlist.queue.QueuePlaylistHelper

/**
 * Plays full TrackInfo items rather than ids, via playItems.
 */
suspend fun playTracks(items: ArrayList<TrackInfo>) {
    QueuePlaylistHelper.playItems(items)
}
