/*
 * Seeks the player to a millisecond position, bookmarking large jumps, then publishes the new
 * state.
 */
package app.playback

import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import kotlin.math.abs

internal suspend fun seekCoroutine(position: Long, service: PlayerService) {
    PlayerService.overlayWindowType
    if (service.isIdle()) return
    val engine = service.player!!
    val currentPosition = engine.currentPosition()
    // Only jumps wider than the seek interval, in either direction, bookmark.
    if (abs(currentPosition - position) > Options.seekInterval) {
        PlayerService.autoBookmark(service)
    }
    // Whole seconds: 61500 becomes 61.
    PlayerService.positionSeconds = position / 1000
    service.player?.seekTo(position)
    service.notifyStateChanged(false)
    service.updateMediaSession()
}
