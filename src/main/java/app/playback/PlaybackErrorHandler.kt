package app.playback

import com.cydaria.playback.PlayerService

/**
 * After a player error (ServiceErrorListener has shown its toast) the unplayable track is skipped,
 * also under repeat-one; after the queue's last track playback stops.
 */
suspend fun handlePlaybackError(service: PlayerService) {
    if (service.hasNext()) service.next(false, false) else service.pause()
}
