/*
 * Calls previousTrack on the service only when the main activity is missing or not visible;
 * otherwise it does nothing.
 */
package app.playback

import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerService

internal suspend fun startPlaybackCoroutine(service: PlayerService) {
    val isFirstLaunch = BaseApplication.isFirstLaunch
    var shouldPrevious = false
    val activity = BaseApplication.mainActivity
    if (activity == null || !activity.isVisible) {
        shouldPrevious = true
    }
    if (shouldPrevious) {
        service.previousTrack(true)
    }
}
