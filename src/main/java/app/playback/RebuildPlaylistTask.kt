package app.playback

import app.database.AppDatabase
import app.query.IdQuery
import com.cydaria.playback.PlayerService

/**
 * Reloads the media source from the database and rebuilds the playlist from its query. It then
 * picks the current index and clears mediaSessionHelper.
 */
suspend fun rebuildPlaylistTask(service: PlayerService, currentIndex: Int) {
	if (service.mediaSource != null) {
		val src = service.mediaSource!!
		service.mediaSource = AppDatabase.database.playlistDao().getById(src.id)
		service.playlist.clear()
		val tracks =
			AppDatabase.database.genreDao().queryIds(IdQuery(service.mediaSource?.query().toString()))
		tracks?.let { service.playlist.addAll(it) }
		service.anyTrackFlagged = false
		// The flag ends true if any track is flagged. An empty playlist leaves it false.
		service.playlist.forEach { track -> service.anyTrackFlagged = service.anyTrackFlagged or track.isFlagged() }
		service.sendBroadcastAction("com.atp.playlistchanged.not.sticky")
	}

	// An explicit index wins. -1 means look up the current track's position in the source.
	val idx: Int? = if (currentIndex != -1) {
		currentIndex
	} else if (service.mediaSource == null) {
		null
	} else {
		AppDatabase.database.playlistDao2().findIdFor(
			service.mediaSource!!.id,
			service.currentTrackId
		)
	}

	// For example, currentIndex -1 with no media source gives null, so playback falls back to
	// position 0.
	if (idx != null && idx >= 0) {
		service.currentIndex = idx
	} else {
		service.setTrackByPosition(0, false, false)
	}

	service.mediaSessionHelper = null
}
