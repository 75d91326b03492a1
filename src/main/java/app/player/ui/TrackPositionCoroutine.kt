/*
 * Suspend function object that inserts its stored long together with the current track's id
 * through the track DAO, using -1 when there is no player or no current track.
 */
package app.player.ui

import app.http2.HttpUtils
import kotlinx.coroutines.CoroutineScope
import app.storage.LibraryRepository

class TrackPositionCoroutine(private val longValue: Long) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val dao = LibraryRepository.database.trackDao()
        val player = HttpUtils.player
        val currentTrack = player?.currentTrackData
        val currentTrackId = if (player != null && currentTrack != null) currentTrack.trackId else -1L

        dao.insertTrackIds(longValue, currentTrackId)
    }
}
