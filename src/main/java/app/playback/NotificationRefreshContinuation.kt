/*
 * Toggles pause on the player service held by the given notification manager.
 */
package app.playback

import com.cydaria.playback.PlayerNotificationManager

class NotificationRefreshContinuation(private val manager: PlayerNotificationManager) {
    suspend operator fun invoke() {
        val service = manager.service
        service.togglePause()
    }

}
