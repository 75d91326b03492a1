package app.player

import android.view.View
import com.cydaria.components.PlaybackSpeedPicker
import com.cydaria.components.options.Options

class SpeedPickerClickListener(val picker: PlaybackSpeedPicker, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                //code when you tap the 1.0x preset
                val speed = 1.0f
                picker.setPlaybackSpeed(speed)
                val arc = picker.seekArc
                arc?.setProgress((Options.playbackSpeed * 100).toInt())
            }
            1 -> {
                //code when you tap the 1.2x preset
                val speed1 = 1.2f
                picker.setPlaybackSpeed(speed1)
                val arc = picker.seekArc
                arc?.setProgress((Options.playbackSpeed * 100).toInt())
            }
            2 -> {
                //code when you tap the 1.4x preset
                val speed2 = 1.4f
                picker.setPlaybackSpeed(speed2)
                val arc = picker.seekArc
                arc?.setProgress((Options.playbackSpeed * 100).toInt())
            }
            else -> {
                //restore the initial speed and close
                if (Options.playbackSpeed != picker.initialSpeed) {
                    picker.setPlaybackSpeed(picker.initialSpeed)
                }
                picker.finish()
            }
        }
    }
}
