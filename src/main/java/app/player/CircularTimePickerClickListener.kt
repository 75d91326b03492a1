/*
 * Handles the buttons of the circular sleep-timer picker, and clickType chooses the action. Type 0
 * stores the arc's minutes in Options.sleepTime and saves the options. It then replaces any
 * running timer with a Timer that runs a SleepTimerTask for the player after that many minutes,
 * posts a formatted message and closes the picker. Type 1 cancels the timers, posts a toast and
 * closes, and any other type only closes.
 */
package app.player

import android.view.View
import app.http2.HttpUtils
import app.playback.SleepTimerTask
import app.widget.OptionsStore
import com.cydaria.BaseApplication
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.applovin.impl.sdk.utils.k0_2
import freemusic.player.R
import java.util.Timer

class CircularTimePickerClickListener(
    @JvmField val picker: CircularTimePicker,
    @JvmField val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val picker = picker
        when (clickType) {
            0 -> {
                // When the picker has no seek arc, the timer falls back to 60 minutes.
                val progress = picker.seekArc?.progress ?: 60
                Options.sleepTime = progress
                OptionsStore.saveOptionsFile(picker.activity)
                if (HttpUtils.player != null) {
                    // This runs before the new Timer and task overwrite
                    // PlayerService.positionTimer and positionTask, while the old ones can still
                    // be reached through those fields.
                    PlayerService.cancelTimers()
                }
                val minutes = Options.sleepTime
                val player = HttpUtils.player
                if (player != null) {
                    PlayerService.pendingSeekPosition = System.currentTimeMillis()
                    // The delay is in milliseconds, so 30 minutes gives 30 * 60000 = 1,800,000.
                    PlayerService.lastPlaylistIndex = minutes * 60000
                    // The second argument makes the timer thread a daemon, so a pending sleep
                    // timer does not keep the process alive on its own.
                    val playerTimer = Timer("SleepTimer", true)
                    PlayerService.positionTimer = playerTimer
                    val playerTimerTask = SleepTimerTask(player, 0)
                    PlayerService.positionTask = playerTimerTask
                    playerTimer.schedule(playerTimerTask, PlayerService.lastPlaylistIndex.toLong())
                }
                val string = picker.getString(R.string.sleep_timer_comment)
                val message = String.format(string, Options.sleepTime)
                val activity = picker.activity
                BaseApplication.mainHandler.post(k0_2(activity, message, 1))
                picker.finish()
            }
            1 -> {
                if (HttpUtils.player != null) {
                    PlayerService.cancelTimers()
                }
                var sleepTimerOff = picker.activity
                BaseApplication.mainHandler.post(ToastRunnable(sleepTimerOff, R.string.sleep_timer_off, 1))
                picker.finish()
            }
            else -> {
                picker.finish()
            }
        }
    }
}
