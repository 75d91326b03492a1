/*
 * Reacts to one audio focus change by ducking, pausing or resuming the service's engine, and only
 * when that engine is an AtExoPlayer. The flags isPaused, isPrepared and focusLost live on the
 * service, so a later gain can undo what an earlier loss set.
 */
package app.playback

import com.google.android.exoplayer2.AtExoPlayer
import com.cydaria.playback.PlayerService

class AudioFocusCoroutine(
    private val service: PlayerService,
    private val focusChange: Int
) {

    suspend fun run() {
        val player = service.mediaPlayer
        // Only the ExoPlayer engine follows focus changes; the web player's WebView keeps its own.
        if (player is AtExoPlayer) {
            // -3: transient loss (may duck), -2: transient loss, -1: loss, 1: gain
            when (focusChange) {
                -3 -> if (service.mediaButtonIntent()) {
                    (service.mediaPlayer as? AtExoPlayer)?.setVolume(0.1f)
                    // isPaused marks the ducked state here, and the gain branch checks it first so
                    // it can restore full volume.
                    service.isPaused = true
                }
                -2, -1 -> {
                    if (!service.mediaButtonIntent()) {
                        // When mediaButtonIntent() is false, nothing is paused; the player is only
                        // marked unprepared, so a later gain will not restart it.
                        service.isPrepared = false
                    } else {
                        service.pause()
                        service.isPrepared = true
                        // focusLost tells the gain branch that this pause came from losing focus.
                        service.focusLost = true
                    }
                }
                1 -> {
                    if (service.isPaused) {
                        (service.mediaPlayer as? AtExoPlayer)?.setVolume(1.0f)
                        service.isPaused = false
                    } else if (service.focusLost) {
                        if (service.isPrepared) {
                            service.play()
                        }
                        service.focusLost = false
                    }
                }
            }
        }
    }
}
