/*
 * Creates a dated user playlist, fills it through collectAlbumTrackIds and empties the album list
 * on the main thread, then runs a PostExecuteTask for the playlists fragment.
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

suspend fun AlbumTabFragment.playAsPlaylistAlbum() {
    val name = this.context?.getString(R.string.playlist) +
        (" " + Date(System.currentTimeMillis()))
    val type = PlaylistOwner.USER.toString()
    val playlist = Playlist(name = name, type = type)

    LibraryRepository.database.playlistDao().insertPlaylist(playlist)
    // The playlist is read back by name and type to get its stored row. If no row is found, both
    // the collection and the PostExecuteTask are skipped.
    val newList = LibraryRepository.database.playlistDao().findByNameAndType(name, type)
    newList?.let { pair -> collectAlbumTrackIds(pair) }
    withContext(Dispatchers.Main) {
        albumAdapter!!.let { it.items.clear(); it.notifyDataSetChanged() }
    }
    newList?.let {
        (activity as MainActivity).playlistsFragment?.let { fragment ->
            PostExecuteTask(it.id, context, fragment).execute()
        }
    }
}
