/*
 * Toggles the current track in the favorites playlist and then refreshes the favorite icon on the
 * main dispatcher. The database is touched only when a favorites playlist exists and the track id
 * is positive; a missing track gives -1.
 */
package app.player.ui

import app.database.AppDatabase
import app.storage.LibraryRepository
import app.media.query.PlaylistTrackDao
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.http2.HttpUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshFavoriteCoroutine(
    private val fragment: PlayerFragment,
) {
    suspend fun run() {
        val trackDao = LibraryRepository.database.playlistDao()
        val track = trackDao.getFavoritesPlaylist()

        // Holds the state before toggling. It stays false when the guard fails, and the icon
        // update still runs.
        val isFavorite = Ref.BooleanRef()
        val trackId: Long = HttpUtils.player?.currentTrackData?.trackId ?: -1
        if (track != null && trackId > 0) {
            isFavorite.element = LibraryRepository.instance.isFavorite(trackId)

            if (!isFavorite.element) {
                val viewDao = LibraryRepository.database.playlistTrackDao()
                viewDao.addTrack(track.playlistId, trackId)
            } else {
                val viewDao = LibraryRepository.database.playlistTrackDao() as PlaylistTrackDao
                // Removal is wrapped in a database transaction, while the add path calls addTrack
                // directly.
                AppDatabase.runInDatabaseTransaction(viewDao.database) {
                    viewDao.deleteTrackLater(track.playlistId, trackId)
                }
            }
        }
        withContext(Dispatchers.Main) {
            UpdateFavoriteIconCoroutine(fragment, isFavorite).run()
        }
    }
}
