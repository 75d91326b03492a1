/*
 * Adds the host adapter's source to the playlist, resyncs the player, then applies settings at
 * index; host.adapter must be set.
 */
package app.home

import app.player.YoutubeAPI

class PlayTrackJob(private val host: TrackListFragment, private val index: Int) {


  suspend fun run() {
    val adapter = host.adapter!!
    YoutubeAPI.defaultInstance.addToPlaylist(adapter.sourceId)
    YoutubeAPI.player?.syncPlaylistState()
    YoutubeAPI.player?.applyAudioSettings(index, true, true)
  }
}
