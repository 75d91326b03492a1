/*
 * Resumes playback and refreshes the notification only while the main activity is missing or not
 * visible.
 */
package app.playback

import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerNotificationManager
import com.cydaria.playback.PlayerService

internal suspend fun notificationOnBackgroundCoroutine(service: PlayerService, notificationManager: PlayerNotificationManager) {
    val isFirstLaunch = BaseApplication.isFirstLaunch
    var shouldResume = false
    val activity = BaseApplication.mainActivity
    // A null activity is treated as hidden, so resuming still happens.
    if (activity == null || !activity.isVisible) {
        shouldResume = true
    }
    if (shouldResume) {
        service.resume()
        PlayerNotificationManager.updateNotification(notificationManager)
    }
}
