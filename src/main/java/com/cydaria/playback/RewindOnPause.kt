/*
 * Rewinds the playback position when the service and player are both inactive and the rewind
 * interval option is positive.
 */
package com.cydaria.playback

import com.cydaria.components.options.Options

class RewindOnPause(private val service: PlayerService){

    suspend fun run() {

        if (Options.intervalRewindOnPause <= 0) return

        if (service.isActive) {
            return
        }

        if (service.isPlayerActive()) {
            return
        }

        // For example, an interval of 5 gives 5000 ms, which is skipped while progress is under
        // 5000.
        val length = 1000 * Options.intervalRewindOnPause
        if (length.toLong() <= service.currentTrackProgress()) {
            service.updatePosition(-length.toLong())
        }
    }

}
