package app.ui2

import com.cydaria.MainActivity
import com.cydaria.yt.YouTubePlayList
import app.media.query.PlaylistFunctionWrapper
import app.media.query.TrackDaoImpl
import database.QueryRunner
import app.model.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.TrackMinimal
import app.storage.LibraryRepository
import app.util2.PlaylistPair

/**
 * Syncs each pair's playlist into the local library, then reports import completion once, after
 * every pair is processed.
 */
class PlaylistSyncCoroutine(
    private val playlists: ArrayList<PlaylistPair>,
    private val activity: MainActivity,
) {
    suspend fun run() {
        for (pair in playlists) {
            // Throws ClassCastException if a pair holds any other playlist type.
            val playlist: YouTubePlayList = pair.playlist as YouTubePlayList
            val ytId: String? = playlist.id
            // A playlist without an id is never inserted, cleared or filled; one already synced is
            // not inserted again.
            if (ytId != null && !LibraryRepository.database.musicRepository().isSynced(ytId)) {
                insertPlaylist(playlist)
            }

            // Looked up after the insert so a newly created playlist is found too.
            val localId: Long? = if (ytId != null) LibraryRepository.database.musicRepository().playlistIdFor(
                ytId) else null
            // Clearing first makes each sync replace the track list instead of appending, so
            // repeated syncs don't duplicate tracks.
            if (localId != null) {
                LibraryRepository.database.appHelper().clearPlaylist(localId)
            }
            // Look up the stored tracks for the pair's track list; they are linked only when a local playlist exists
            val dao: TrackDaoImpl = LibraryRepository.database.databaseProvider() as TrackDaoImpl
            val tracks = QueryRunner.execute(dao.db, PlaylistFunctionWrapper(dao, pair.tracks as List<*>, 1)) as List<*>
            tracks.forEach {
                val track = it as TrackMinimal
                if (localId != null) {
                    LibraryRepository.database.appHelper().addTrackToPlaylist(localId, track.id)
                }
            }
        }
        // Completion handling runs on the main thread, once for the whole batch.
        withContext(Dispatchers.Main) {
            ImportDoneCoroutine(activity).run()
        }
    }

    private suspend fun insertPlaylist(playlist: YouTubePlayList) {
        // No title means no local playlist is created.
        val title: String = playlist.title ?: return
        val thumbUrl: String = playlist.thumbUrl ?: ""
        val local: Playlist = Playlist(
            name = title,
            thumb = thumbUrl,
            ytId = playlist.id)
        LibraryRepository.database.musicRepository().insertPlaylist(local)
    }
}
