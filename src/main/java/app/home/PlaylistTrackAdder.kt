package app.home

import app.http2.HttpUtils
import app.youtube.PlaylistTrack

/**
 * Queues the given track ids under the id of [track] via the request sink.
 */
internal suspend fun playlistTrackAdder(trackIds: List<Long>, track: PlaylistTrack) {

    // Queue the tracks to the target playlist via requestSink
    HttpUtils.requestSink.queueTracks(track.id, trackIds)
}
