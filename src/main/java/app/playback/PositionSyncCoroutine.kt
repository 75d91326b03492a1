/*
 * Toggles playback: when playing it pauses and saves the position in whole seconds, otherwise it
 * restores that saved position and resumes.
 */
package app.playback

import com.cydaria.playback.PlayerService

internal suspend fun positionSyncCoroutine(service: PlayerService) {
    val player = service.player
    if (service.isPlayingAsync()) {
        service.pause()
        // Integer division truncates, so 65400 ms is saved as 65.
        PlayerService.positionSeconds = player!!.currentPosition() / 1000
    } else {
        // -1 means nothing is saved. With 65 saved and the player at 70 s it seeks to 65000 ms,
        // then the value is reset to -1.
        if (PlayerService.positionSeconds != -1L) {
            if (player != null) {
                if (player.currentPosition() / 1000 != PlayerService.positionSeconds) {
                    player.seekTo(PlayerService.positionSeconds * 1000)
                }
            }
            PlayerService.positionSeconds = -1L
        }
        service.resume()
    }
}
