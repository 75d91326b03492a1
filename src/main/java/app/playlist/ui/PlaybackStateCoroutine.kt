/*
 * TrackClickListener launches this on ThreadPools.dispatcher, so the player is read off the main
 * thread and only the view work switches over.
 */
package app.playlist.ui

import android.view.View
import app.http2.HttpUtils
import app.model.TrackArt
import com.cydaria.components.EqualizerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Resolves the now-playing track id, then updates the row's play-state icons on the main thread.
suspend fun runPlaybackState(
    position: Int,
    adapter: PlaylistTabAdapter,
    audioIcon: View,
    videoIcon: View,
    nowPlayingView: View,
    holder: DraggableTrackViewHolder,
    trackViewItem: TrackArt,
    equalizerView: EqualizerView,
) {
    val playerService = HttpUtils.player
    // -1 means no player or no current track data.
    val currentId = if (playerService == null) -1L else playerService.currentTrackData?.trackId ?: -1L
    // updatePlaybackState changes views, so it must run on the main thread.
    withContext(Dispatchers.Main) {
        updatePlaybackState(position, adapter, audioIcon, videoIcon, nowPlayingView,
            holder, trackViewItem, currentId, equalizerView)
    }
}
