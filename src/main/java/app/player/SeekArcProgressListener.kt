/*
 * Reacts to seek-arc changes for two pickers chosen by type. Type 0 shows the raw progress as text
 * on a CircularTimePicker. Other types turn the progress into a playback speed on a
 * PlaybackSpeedPicker and apply it. The activity must be the matching class, or the cast throws.
 */
package app.player

import android.app.Activity
import app.seekarc.SeekArcChangeListener
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.PlaybackSpeedPicker
import com.cydaria.gui.components.seekark.SeekArc

class SeekArcProgressListener(@JvmField val activity: Activity, @JvmField val type: Int) : SeekArcChangeListener {

    override fun onProgressChanged(seekArc: SeekArc?, progress: Int, fromUser: Boolean) {
        when (type) {
            0 -> {
                val p = activity as CircularTimePicker
                p.valueText?.text = progress.toString()
            }
            else -> {
                // Speed never goes below 0.10
                val value = if (progress < 10) 10 else progress
                val speed = value.toFloat() / 100f
                val playerDialog = activity as PlaybackSpeedPicker
                // String.format uses the default locale, so the decimal separator may be a comma.
                playerDialog.progressLabel?.text = String.format("%.2f", speed)
                playerDialog.setPlaybackSpeed(speed)
            }
        }
    }

    override fun onStartTrackingTouch() {
    }

    override fun onStopTrackingTouch() {
    }
}
