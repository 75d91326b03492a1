/*
 * Plays all tracks of the artist row at a fixed adapter position through the queue helper.
 */
package app.artist.tasks

import app.playlist.queue.QueuePlaylistHelper

class ArtistTrackLoadJob(private val adapter: ArtistsTabAdapter, private val position: Int) {
    suspend fun run() {
        val trackIds = adapter.items[position].trackIds
        QueuePlaylistHelper.playTracks(*trackIds)
    }
}
