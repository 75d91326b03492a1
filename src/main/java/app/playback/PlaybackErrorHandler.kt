package app.playback

import com.cydaria.playback.PlayerService

/** After a player error (ServiceErrorListener has shown its toast) playback moves on as at a track's end. */
suspend fun handlePlaybackError(service: PlayerService) {
    service.next(false, false)
}
