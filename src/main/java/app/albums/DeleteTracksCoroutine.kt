package app.albums

import app.tracks.TrackManager

/**
 * Deletes the tracks with the given ids.
 */
suspend fun DeleteTracksCoroutine(trackIds: LongArray) {
    // No dispatcher switch here; the caller picks the thread.
    TrackManager.deleteTracks(trackIds)
}
