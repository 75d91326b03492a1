/*
 * Rewinds the player by the configured interval while it is neither idle nor active.
 */
package app.playback

import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService

internal suspend fun rewindOnPauseCoroutine(service: PlayerService) {
    if (Options.intervalRewindOnPause <= 0) return
    PlayerService.overlayWindowType
    if (service.isIdle() || service.isPlayerActive()) return
    // Scaled by 1000 to match position units, e.g. 5 becomes 5000.
    val rewindInterval = (Options.intervalRewindOnPause * 1000).toLong()
    val currentPosition = service.getCurrentPosition()
    // Positions earlier than the interval are not rewound.
    if (rewindInterval <= currentPosition) {
        service.seekTo(currentPosition - rewindInterval)
    }
}
