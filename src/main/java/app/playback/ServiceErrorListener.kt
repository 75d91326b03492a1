/*
 * Reacts to engine errors by showing the track title in a toast and, unless the service is closed,
 * running handlePlaybackError in a coroutine.
 */
package app.playback

import androidx.lifecycle.lifecycleScope
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.launch

class ServiceErrorListener(private val service: PlayerService) : android.media.MediaPlayer.OnErrorListener {
    override fun onError(player: android.media.MediaPlayer?, what: Int, extra: Int): Boolean {
        val track = service.currentTrackData
        if (track != null) {
            service.showToast("Can't play track: ${track.title}")
        }
        if (!service.closed) {
            service.lifecycleScope.launch(service.dispatcher) {
                app.playback.handlePlaybackError(service)
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }
}
