/*
 * Returns the current track's duration, using the stored value when there is one, or else reading
 * it from the player and saving it.
 */
package app.playback

import app.storage.LibraryRepository
import com.cydaria.playback.PlayerService

class TrackDurationCoroutine(
    private val service: PlayerService
) {

    suspend fun run(): Long {
        // The stored value is used only when the track has a videoId; otherwise the player is
        // asked.
        var duration = if (service.currentTrack?.videoId != null) service.currentTrack?.lastModified ?: 0L else 0L
        if (duration == 0L) {
            val mp = service.mediaPlayer
            if (mp != null) {
                // The value is truncated to whole seconds for storage: 183456 becomes 183 and is
                // saved, then 183000 is returned.
                duration = mp.duration() / 1000
                if (duration != 0L) {
                    LibraryRepository.database.trackDao().updateDuration(duration, service.currentTrackId)
                }
                duration *= 1000
            }
        }
        return duration
    }
}
