/*
 * Builds a user-owned playlist named with the current date and stores it. It then reads that row
 * back by name and owner, and passes the selection and the stored playlist id to the
 * add-to-playlist task.
 */
package app.folder

import app.storage.LibraryRepository
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.player.ui.AddToPlaylistTask
import com.cydaria.MainActivity
import freemusic.player.R

suspend fun FolderTabFragment.createDefaultPlaylist() {
    val context = this.context
    // The name is the playlist word, or "" without a context, plus a space and the current date.
    val playlistName = (context?.getString(R.string.playlist) ?: "") + " " + java.util.Date(System.currentTimeMillis())
    val playlist = Playlist(_id = 0, name = playlistName, extra = PlaylistOwner.USER.toString())
    LibraryRepository.database.playlistDao().insert(playlist)
    // The object that was inserted carries _id 0, so the stored row is looked up again to get its
    // real playlistId.
    val inserted = LibraryRepository.database.playlistDao().findByNameAndType(playlistName, PlaylistOwner.USER.toString())
    if (inserted != null) {
        collectSelectedIds(inserted)
        val mainActivity = activity as MainActivity
        // Without a playlists fragment, nothing is added.
        mainActivity.playlistsFragment?.let {
            AddToPlaylistTask(inserted.playlistId, this.context, it).execute()
        }
    }
}
