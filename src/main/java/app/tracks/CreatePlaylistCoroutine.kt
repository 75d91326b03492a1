/*
 * Creates a user-owned playlist named from the localized playlist string plus the current date,
 * with a leading space instead if the fragment has no context. It stores the playlist, then reads
 * it back by name and type. A found playlist is filled through the fragment and handed to
 * PostExecuteTask along with the playlists fragment. Finally, on the main thread, the selection is
 * cleared and the list redrawn.
 */
package app.tracks

import app.storage.LibraryRepository
import app.playlist.PlaylistOwner
import app.model.Playlist
import app.player.coroutines.PostExecuteTask
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createPlaylistCoroutine(adapter: TracksTabFragment) {
    val activity = adapter.context
    var playlistName: String? = null
    if (activity != null) {
        playlistName = activity.getString(R.string.playlist) + " " + Date(System.currentTimeMillis())
    }
    if (playlistName == null) {
        playlistName = " " + Date(System.currentTimeMillis())
    }
    val newPlaylist = Playlist(name = playlistName, type = PlaylistOwner.USER.toString())
    val library = LibraryRepository.database.playlistDao()
    library.insertPlaylist(newPlaylist)
    // The stored row is read back by name and type to get the instance, with its id, that the
    // steps below use.
    val latestPlaylist = LibraryRepository.database.playlistDao().findByNameAndType(playlistName, PlaylistOwner.USER.toString())
    if (latestPlaylist != null) {
        adapter.fetchEachTrack(latestPlaylist)
    }

    latestPlaylist?.let {
        val listenerImpl = (adapter.activity as MainActivity?)!!.playlistsFragment
        listenerImpl?.let {
            PostExecuteTask(latestPlaylist.id, adapter.context, it).execute()
        }
    }
    withContext(Dispatchers.Main) {
        refreshCoroutine(adapter)
    }
}
