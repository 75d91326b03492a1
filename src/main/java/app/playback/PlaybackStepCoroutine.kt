/*
 * Releases the player held by the given service.
 */
package app.playback

import com.cydaria.playback.PlayerService

internal suspend fun playbackStepCoroutine(service: PlayerService) {
    PlayerService.overlayWindowType
    service.releasePlayer()
}
