/*
 * Starts the current engine at the saved speed, then publishes the new state to the rest of the
 * service. An exception anywhere in that chain ends the call, so the media session and button
 * refresh runs only after every step succeeds.
 */
package app.playback

import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import app.util2.TrackFilter

internal suspend fun playbackStartCoroutine(service: PlayerService) {
    // Nothing happens for the primary adapter while TrackFilter.isPipViewHidden() is true.
    if (service.player is PrimaryPlayerAdapter && TrackFilter.isPipViewHidden()) return
    try {
        service.player?.let { player ->
            val speed = Options.playbackSpeed
            player.setSpeed(speed)
            player.start()
        }
        
        PlayerService.playerState = 5
        
        // A null token clears every pending callback and message on the main handler before the
        // new state is announced.
        service.mainHandler.removeCallbacksAndMessages(null)
        service.scrobble(0)
        service.notifyStateChanged(true)
        service.broadcast("com.atp.playstatechanged.not.sticky")
        PlayerService.startBookmarkTimer(service)
        PlayerService.initEqualizer(service)
        PlayerService.initAudioEffects(service)
    } catch (ignored: Exception) {
        return
    }
    try {
        service.updateMediaSession()
        service.mediaButtonHelper?.updateState(3)
    } catch (ignored: Exception) {
    }
}
