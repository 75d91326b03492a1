/*
 * Calls skipTrack on the service only when the main activity is missing or not visible; otherwise
 * it does nothing.
 */
package app.playback

import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerService

internal suspend fun pauseIfBackgroundCoroutine(service: PlayerService) {
    val isFirstLaunch = BaseApplication.isFirstLaunch
    var shouldSkip = false
    val activity = BaseApplication.mainActivity
    if (activity == null || !activity.isVisible) {
        shouldSkip = true
    }
    if (shouldSkip) {
        service.skipTrack(true, false)
    }
}
