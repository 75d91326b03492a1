/*
 * Suspends while the shared HTTP helper queues the given tracks under this track's id.
 */
package app.home

import app.youtube.PlaylistTrack
import app.http2.HttpUtils

class TrackDelayJob(private val tracks: List<PlaylistTrack>,
                    private val track: PlaylistTrack) {
    suspend fun run() {
        HttpUtils.shared.queueTracks(this.track.id, tracks)
    }
}
