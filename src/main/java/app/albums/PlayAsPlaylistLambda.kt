/*
 * Creates a dated user playlist, reads it back, fills it through collectSelectedTrackIds and runs
 * a PostExecuteTask for the playlists fragment, then clears the selection on the main thread.
 */
package app.albums

import app.storage.LibraryRepository
import app.model.Playlist
import app.player.coroutines.PostExecuteTask
import app.playlist.PlaylistOwner
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AlbumTabFragment.playAsPlaylist() {
    // The name is "<playlist> <date>"; the date keeps the names apart to the second.
    val name = this.context?.getString(R.string.playlist) +
        (" " + Date(System.currentTimeMillis()))
    val type = PlaylistOwner.USER.toString()
    val playlist = Playlist(name = name, type = type)
    LibraryRepository.database.playlistDao().insertPlaylist(playlist)
    // This lookup supplies the stored id. A null result skips the fill and the task, but the
    // selection is still cleared.
    val newList = LibraryRepository.database.playlistDao().findByNameAndType(name, type)
    newList?.let { collectSelectedTrackIds(newList) }
    newList?.let {
        (activity as MainActivity).playlistsFragment?.let { fragment ->
            PostExecuteTask(it.id, context, fragment).execute()
        }
    }
    withContext(Dispatchers.Main) {
        selectionAdapter!!.clearSelection()
    }
}
