/*
 * Passes the given track ids, spread as varargs, to playTracks.
 */
package app.albums

import app.playlist.queue.QueuePlaylistHelper

suspend fun playAlbum(trackIds: LongArray) {
    QueuePlaylistHelper.playTracks(*trackIds)
}
