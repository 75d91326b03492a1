package app.playback

import androidx.lifecycle.lifecycleScope
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.launch

/**
 * Runs when a track finishes: it marks the state, saves a history bookmark, then hands off to
 * onPlaybackComplete or advances with next.
 */
suspend fun onCompleteTask(service: PlayerService) {
	// The 30-second wake lock is taken before the session check, so an early return still holds it
	// until the timeout.
	PlayerService.wakeLock!!.acquire(30000)

	if (PlayerService.sessionCounter == 0) {
		return
	}

	val current = service.currentTrack
	PlayerService.setState(service, 3)
	service.startScrobbling(2)

	if (current != null) {
		val trackId = current.id
		service.lifecycleScope.launch(service.dispatcher) {
			service.saveHistoryBookmark(trackId)
		}
		// With a next track available, onPlaybackComplete takes over and the next() fallback is
		// skipped.
		if (PlayerService.hasNextTrack(service)) {
			PlayerService.onPlaybackComplete(service)
			return
		}
	}

	PlayerService.lastDirection = PlayerService.PlayDirection.NEXT
	// force is set, and the first argument is the inverse of the continuesPlaying option.
	service.next(!Options.continuesPlaying, force = true)
}
