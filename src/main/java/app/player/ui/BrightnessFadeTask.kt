/*
 * Steps the lock screen's brightness from a timer thread, 0.006 per tick, either down to 0 or up
 * to 0.3. Each tick writes service.alpha into service.layoutParams.screenBrightness and posts a
 * PlayerLockTask to service.handler, so follow-up work runs on that handler's thread.
 */
package app.player.ui

import com.cydaria.gui.mediabrowser.PlayerLockService
import java.util.TimerTask

class BrightnessFadeTask(
    val service: PlayerLockService,
    val mode: Int
) : TimerTask() {

    companion object {
        const val MODE_FADE_OUT = 0
    }

    override fun run() {
        when (mode) {
            MODE_FADE_OUT -> {
                // From 0.3 the fade takes about 50 ticks. The clamp below snaps any remainder
                // under one step to exactly 0, so the stop check fires.
                service.alpha -= 0.006f
                if (service.alpha < 0.006f) {
                    service.alpha = 0.0f
                }
                service.layoutParams?.screenBrightness = service.alpha
                // The final tick still posts the handler task below after stopping the timer and
                // clearing fading.
                if (service.alpha <= 0.0f) {
                    service.cancelTimer()
                    service.fading = false
                }
                service.handler.post(PlayerLockTask(service, 1))
            }
            else -> {
                // Any mode other than 0 fades in. For example, 0.298 + 0.006 = 0.304 is capped to
                // 0.3.
                service.alpha += 0.006f
                if (service.alpha > 0.3f) {
                    service.alpha = 0.3f
                }
                service.layoutParams?.screenBrightness = service.alpha
                if (service.alpha >= 0.3f) {
                    service.cancelTimer()
                    // Once at the cap, the timer stops and a task with code 3 is queued 10 seconds
                    // later.
                    service.handler.postDelayed(PlayerLockTask(service, 3), 10000L)
                }
                service.handler.post(PlayerLockTask(service, 4))
            }
        }
    }
}
