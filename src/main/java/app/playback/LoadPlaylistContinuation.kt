/*
 * Reloads the service's current playlist record and its track queue from the library database,
 * then chooses the queue index to play. The reload runs only when a record is set, but the index
 * step always runs, and the shuffle order is cleared last.
 */
package app.playback

import androidx.sqlite.db.SimpleSQLiteQuery
import app.media.query.TrackDaoImpl
import app.media.query.TrackListLoader
import app.storage.LibraryRepository
import app.track.TrackEntry
import com.cydaria.playback.PlayerService

internal class LoadPlaylistContinuation(
    private val service: PlayerService,
    private val playlistId: Int
) {
    suspend operator fun invoke() {
        if (service.currentTrackRecord != null) {
            val database = LibraryRepository.database
            // Re-reading the record by its own id picks up edits to the stored playlist before its
            // query is rebuilt.
            service.currentTrackRecord = database.playlistDao().getPlaylistById(service.currentTrackRecord!!.id)
            service.playlist.clear()
            val query = service.currentTrackRecord?.buildQuery().toString()
            // Kind 0 maps the rows to TrackEntry, the type the player queue holds.
            service.playlist.addAll(TrackListLoader(database.trackDao() as TrackDaoImpl, SimpleSQLiteQuery(query), 0).loadRows().filterIsInstance<TrackEntry>())
            service.videoAvailable = false
            // videoAvailable ends true if any queued item is a YouTube id, and an empty queue
            // leaves it false.
            service.playlist.forEach { item ->
                service.videoAvailable = service.videoAvailable or item.isYoutubeId()
            }
            service.notifyStateChanged("com.atp.playlistchanged.not.sticky")
        }

        val targetIndex = if (playlistId != -1) {
            playlistId
        } else {
            service.currentTrackRecord?.let { playlist ->
                LibraryRepository.database.playlistTrackDao().getPosition(playlist.id, service.currentTrackId)
            }
        }

        // A null or negative index, such as -1, falls back to position 0.
        if (targetIndex != null && targetIndex >= 0) {
            service.currentIndex = targetIndex
        } else {
            service.setTrackByPosition(0, false, false)
        }
        service.shuffleOrder = null
    }
}
