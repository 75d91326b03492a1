package app.tracks

import android.view.View
import app.media.query.MusicRepository
import app.model.TrackArtInfo
import com.cydaria.components.EqualizerView
import app.http2.HttpUtils

/**
 * Posted to the main looper. After swapping the two views, it shows the indicator and the animated
 * equalizer only when this row is the current track and the player is playing.
 */
class EqualizerUpdateRunnable(
    val primaryView: View,
    val secondaryView: View,
    val trackItem: TrackArtInfo,
    val trackId: Long,
    val indicatorView: View,
    val equalizer: EqualizerView
) : Runnable {

    override fun run() {
        val item = trackItem
        val eq = equalizer
        MusicRepository.switchViews(primaryView, secondaryView)
        if (item.id == trackId) {
            val player = HttpUtils.player
            if (player != null && player.isPlayingNow) {
                indicatorView.visibility = View.VISIBLE
                eq.animateBars()
                eq.visibility = View.VISIBLE
            }
        }
    }
}
