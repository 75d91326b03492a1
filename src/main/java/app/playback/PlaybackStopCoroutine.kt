/*
 * Applies the same state updates as the start path, but only when the primary adapter is the
 * engine, and without setting speed or starting playback.
 */
package app.playback

import com.cydaria.playback.PlayerService

internal suspend fun playbackStopCoroutine(service: PlayerService) {
    if (service.player !is PrimaryPlayerAdapter) return
    try {
        PlayerService.playerState = 5
        service.mainHandler.removeCallbacksAndMessages(null)
        service.scrobble(0)
        service.notifyStateChanged(true)
        // Here the media session refresh sits inside the first block, so if it throws, the
        // broadcast, timer and effects steps are skipped.
        service.updateMediaSession()
        service.broadcast("com.atp.playstatechanged.not.sticky")
        PlayerService.startBookmarkTimer(service)
        PlayerService.initEqualizer(service)
        PlayerService.initAudioEffects(service)
    } catch (ignored: Exception) {
        return
    }
    try {
        service.mediaButtonHelper?.updateState(3)
    } catch (ignored: Exception) {
    }
}
