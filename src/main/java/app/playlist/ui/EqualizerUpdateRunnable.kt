/*
 * TrackClickListener reads the current track id on a worker thread and posts this runnable to the
 * row's view, so run() only touches views on the UI thread.
 */
package app.playlist.ui

import android.view.View
import app.media.query.MusicRepository
import app.model.TrackArt
import com.cydaria.components.EqualizerView
import app.http2.HttpUtils

// Restores a track row's icons and, for the now-playing track, its play-state indicator.
class EqualizerUpdateRunnable(
    private val trackView: View,
    private val nowPlayingView: View,
    private val trackViewItem: TrackArt,
    private val trackId: Long,
    private val audioIcon: View,
    private val equalizerView: EqualizerView,
    private val holder: DraggableTrackViewHolder,
) : Runnable {

    override fun run() {
        MusicRepository.showAndHide(trackView, nowPlayingView)
        // trackId is -1 when the caller found no player or no current track.
        if (trackViewItem.id == trackId) {
            audioIcon.setVisibility(View.VISIBLE)
            val player = HttpUtils.player
            // A missing player counts as not playing, so the drag handle shows instead of the
            // equalizer.
            if (player == null || !player.isPlayingNow()) {
                holder.dragHandleView.setVisibility(View.VISIBLE)
            } else {
                equalizerView.animateBars()
                equalizerView.setVisibility(View.VISIBLE)
            }
        }
    }
}
