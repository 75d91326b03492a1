/*
 * Clears the service's pending-play flag after ten seconds, and cancellation during the wait
 * leaves it set.
 */
package app.playback

import com.cydaria.playback.PlayerService
import kotlinx.coroutines.delay

internal class ResetFlagDelayContinuation(private val service: PlayerService) {
    suspend operator fun invoke() {
        delay(10000L)
        service.hasPendingPlay = false
    }

}
