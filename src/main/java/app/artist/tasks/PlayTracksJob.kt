/*
 * Hands the given tracks to `QueuePlaylistHelper.playItems` and suspends until it returns.
 */
package app.artist.tasks

import app.model.TrackInfo
import app.playlist.queue.QueuePlaylistHelper

suspend fun playTracksJob(items: ArrayList<TrackInfo>) {
    QueuePlaylistHelper.playItems(items)
}
