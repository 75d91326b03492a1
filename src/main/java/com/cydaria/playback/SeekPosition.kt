/*
 * Moves playback by a relative offset, clamping seeks past the end to the duration.
 */
package com.cydaria.playback

class SeekPosition(private val position: Long, private val service: PlayerService){

    suspend fun run() {
            PlayerService.clearHandler(service)
            val currentPosition = service.currentTrackProgress()
            val duration = service.duration()
            val offsetPosition = currentPosition + position.toInt()

            val finalPosition: Long = when {
                offsetPosition > duration -> duration
                // Seeking before the start calls prepareTrack(true). If that returns true,
                // playback lands 3000 ms before the prepared track's end; otherwise it lands at 0.
                // For example, position 2000 with offset -5000 takes this branch.
                offsetPosition < 0 -> {
                    var rewindPosition = 0L
                    if (service.prepareTrack(true)) {
                        rewindPosition = service.duration() - 3000
                    }
                    rewindPosition
                }
                else -> offsetPosition
            }
            service.seekTo(finalPosition)
    }

}
