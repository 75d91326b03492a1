/*
 * Forwards the given ids and the track's own id to QueuePlaylistHelper.playTracks.
 */
package app.tracklist

import app.playlist.queue.QueuePlaylistHelper
import app.youtube.Track

internal suspend fun saveDownloadIds(list: List<Long>, track: Track) {
    QueuePlaylistHelper.playTracks(list, track.id)
}
