/*
 * Runs on the main thread to swap a row's two views with an animation and then, only when this
 * row's item is the playing track and the player reports that it is playing, shows the indicator
 * and starts the equalizer animation.
 */
package app.tracks

import android.view.View
import app.util.AppHelpers
import app.model.TrackArtInfo
import com.cydaria.components.EqualizerView
import app.http2.HttpUtils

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
        with(AppHelpers) { primaryView.animateSwap(secondaryView) }
        // trackId is -1 when there was no player, so this check then fails for any normal id.
        if (item.id == trackId) {
            val player = HttpUtils.player
            if (player != null && player.mediaPlayer?.isPlayingMainThread() == true) {
                indicatorView.visibility = View.VISIBLE
                eq.startAnimation()
                eq.visibility = View.VISIBLE
            }
        }
    }
}
