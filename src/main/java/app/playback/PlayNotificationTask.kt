package app.playback

import com.cydaria.playback.PlayerService

/**
 * Restarts playback from a notification, but only when the media player is a YoutubePlayer.
 */
suspend fun playNotificationTask(service: PlayerService) {
	try {
		if (service.mediaPlayer !is YoutubePlayer) return

		PlayerService.setState(service, 5)
		PlayerService.clearHandler(service)
		service.startScrobbling(0)
		service.launchPlayback(isRestore = true)
		service.postNotificationUpdate()
		service.sendBroadcastAction("com.atp.playstatechanged.not.sticky")
		PlayerService.refreshPlayState(service)
		PlayerService.initEqualizer(service)
		PlayerService.initEffects(service)
	} catch (e: Exception) {
		return
	}

	try {
		val intent = service.mediaButtonIntent
		// Errors from the dispatch are swallowed.
		intent?.dispatch(3)
	} catch (e: Exception) {}
}
