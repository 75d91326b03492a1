package app.playback

import com.cydaria.playback.PlayerService

internal class SeekRestoreContinuation(
    private val service: PlayerService,
    private val fromUser: Boolean
) {
    suspend operator fun invoke() {
        val currentPosition = service.currentPosition()
        val track = service.currentTrackData

        PlayerService.startTrack(service, track, false)

        if (fromUser) {
            // Restarting the track may reset the position; put it back where it was
            if (service.currentPosition() != currentPosition) {
                service.seekWithinTrack(currentPosition)
            }
        }
    }
}
