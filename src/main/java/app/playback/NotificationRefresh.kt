/*
 * Suspends until PlayerNotificationManager.awaitReady completes for the given manager and does
 * nothing more.
 */
package app.playback

import com.cydaria.playback.PlayerNotificationManager

internal suspend fun notificationRefresh(callback: PlayerNotificationManager) {
    PlayerNotificationManager.awaitReady(callback)
}
