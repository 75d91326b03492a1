/*
 * When the timer fires, pauses the service, clears lastPickedIndex and lastEventTime, and resets
 * the service's timers.
 */
package app.playback

import androidx.lifecycle.lifecycleScope
import com.cydaria.playback.PlayerService
import java.util.TimerTask
import kotlinx.coroutines.launch

class SleepTimerTask(
    private val service: PlayerService
) : TimerTask() {

    override fun run() {
        // run() executes on the Timer thread, so pause is launched on the service's dispatcher.
        service.lifecycleScope.launch(service.dispatcher) {
            service.pause()
        }
        PlayerService.lastPickedIndex = -1
        PlayerService.lastEventTime = 0L
        service.resetTimers()
    }
}
