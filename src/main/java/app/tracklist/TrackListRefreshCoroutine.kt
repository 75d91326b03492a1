package app.tracklist

import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.util2.ThreadPools
import kotlinx.coroutines.withContext

/**
 * The split-screen dialog's "first" button on the track list: plays the list from [position] in
 * the player, as TrackListFragment.playTrack does when split screen is off.
 */
class TrackListRefreshCoroutine(private val fragment: TrackListFragment, private val position: Int) {
    suspend fun run() {
        val playlistId = fragment.trackListAdapter?.playlistId ?: return
        withContext(ThreadPools.background) {
            QueuePlaylistHelper.buildQueueFromPlaylist(playlistId)
            PlayerBridge.currentService?.refreshQueue()
            PlayerBridge.currentService?.setTrackByPosition(position, true, true)
        }
    }
}
