/*
 * Turns a MediaPlayer completion callback into a coroutine that runs
 * PlayerService.onPlaybackComplete.
 */
package app.playback

import androidx.lifecycle.lifecycleScope
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.launch

class ServiceCompletionListener(private val service: PlayerService) : android.media.MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: android.media.MediaPlayer?) {
        // The callback returns at once; the work runs on service.dispatcher and is cancelled with
        // the service's lifecycle.
        service.lifecycleScope.launch(service.dispatcher) {
            PlayerService.onPlaybackComplete(service)
        }
    }
}
