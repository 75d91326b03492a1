package app.floating

import app.storage.LibraryRepository

/**
 * Stores the given value for the current track when the track data is
 * present but its value is not yet set.
 */
internal suspend fun runPlayerStart(host: FloatingPlayer, index: Int) {
    val service = host.service
    val currentTrack = service.currentTrackData
    // Skipped when there is no current track or its lastModified is already positive.
    if (currentTrack != null && currentTrack.lastModified <= 0L) {
        LibraryRepository.database.trackDao().updateTrack(index, service.currentTrackId)
    }
}
