/*
 * Passes a fixed collection of track ids to the queue helper.
 */
package app.artist.tasks

import app.playlist.queue.QueuePlaylistHelper

class PlayArtistJob(private val trackIds: Collection<Long>) {

    suspend fun run() {
        QueuePlaylistHelper.playTracks(trackIds)
    }
}
