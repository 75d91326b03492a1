/*
 * Pauses the player service, then refreshes its notification through the manager's static update
 * call.
 */
package app.playback

import com.cydaria.playback.PlayerNotificationManager
import com.cydaria.playback.PlayerService

internal suspend fun notificationUpdateCoroutine(service: PlayerService, notificationManager: PlayerNotificationManager) {
    service.pause()
    PlayerNotificationManager.updateNotification(notificationManager)
}
