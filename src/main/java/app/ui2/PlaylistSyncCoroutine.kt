/*
 * Imports playlist pairs into the local library. Each pair's playlist is inserted once, keyed by
 * its YouTube id. Its old track links are then cleared and relinked to the tracks stored from the
 * pair. After all pairs, the import-done step runs on the main dispatcher.
 */
package app.ui2

import com.cydaria.MainActivity
import com.cydaria.yt.YouTubePlayList
import app.media.query.TrackDaoImpl
import androidx.room.withTransaction
import app.model.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.LibraryRepository
import app.util2.PlaylistPair

class PlaylistSyncCoroutine(
    private val playlists: ArrayList<PlaylistPair>,
    private val activity: MainActivity,
) {
    suspend fun run() {
        for (pair in playlists) {
            // A pair holding another playlist type throws ClassCastException here and ends the
            // whole run.
            val playlist: YouTubePlayList = pair.playlist as YouTubePlayList
            val ytId: String? = playlist.id
            // Inserting only when no row has this YouTube id keeps repeated syncs from duplicating
            // playlists. A null id skips the insert.
            if (ytId != null && LibraryRepository.database.playlistDao().findIdByYoutubeId(ytId) == null) {
                insertPlaylist(playlist)
            }

            // Looked up again so a playlist inserted just above is found. The result stays null
            // for a null id or when insertPlaylist returned early.
            val localId: Long? = if (ytId != null) LibraryRepository.database.playlistDao().findIdByYoutubeId(
                ytId) else null
            if (localId != null) {
                // Clearing first makes the links mirror this pair's tracks instead of accumulating
                // across syncs.
                LibraryRepository.database.playlistTrackDao().deleteAllTracks(localId)
            }
            // Look up the stored tracks for the pair's track list; they are linked only when a local playlist exists
            val dao: TrackDaoImpl = LibraryRepository.database.trackDao() as TrackDaoImpl
            // storeTracks runs in one Room transaction. Tracks are stored even when localId is
            // null, just never linked.
            val tracks = dao.database.withTransaction { LibraryRepository.storeTracks(pair.tracks as List<*>) }
            tracks.forEach {
                val trackId: Long = it
                if (localId != null) {
                    LibraryRepository.database.playlistTrackDao().insertTracks(localId, listOf(trackId))
                }
            }
        }
        withContext(Dispatchers.Main) {
            importDoneCoroutine(activity)
        }
    }

    private suspend fun insertPlaylist(playlist: YouTubePlayList) {
        val title: String = playlist.title ?: return
        // A missing thumbnail becomes empty art, while a missing title skips the insert.
        val thumbUrl: String = playlist.thumbnails ?: ""
        val local: Playlist = Playlist(
            name = title,
            art = thumbUrl,
            youtubeId = playlist.id ?: "")
        LibraryRepository.database.playlistDao().insertPlaylist(local)
    }
}
