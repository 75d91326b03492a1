/*
 * Seeks the notification manager's player service to the given position in milliseconds.
 */
package app.playback

import com.cydaria.playback.PlayerNotificationManager

class UpdateNotificationPositionContinuation(
    private val manager: PlayerNotificationManager,
    private val positionMs: Long
) {
    suspend operator fun invoke() {
        val service = manager.service
        service.seekTo(positionMs)
    }

}
