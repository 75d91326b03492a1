/*
 * Passes the chosen track's id and the whole list to queueTracks on the shared YoutubeAPI
 * instance.
 */
package app.home

import app.player.YoutubeAPI
import app.youtube.PlaylistTrack

class EnqueueTracksJob(private val tracks: List<PlaylistTrack>, private val track: PlaylistTrack) {


  suspend fun run() {
    YoutubeAPI.defaultInstance.queueTracks(track.id, tracks)
  }
}
