/*
 * Passes all track ids of the given album set to playTracks.
 */
package app.albums

import app.model.TrackIdSet
import app.playlist.queue.QueuePlaylistHelper

suspend fun playAlbumTracks(album: TrackIdSet) {
    QueuePlaylistHelper.playTracks(*album.trackIds)
}
