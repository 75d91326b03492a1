package app.folder

import app.storage.LibraryRepository
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.player.ui.AddToPlaylistTask
import com.cydaria.MainActivity
import freemusic.player.R

suspend fun FolderTabFragment.createDefaultPlaylist() {
    val context = this.context
    // Without a context, the name falls back to a space plus the current date.
    val playlistName = context?.getString(R.string.playlist) ?: (" " + System.currentTimeMillis().toString().let { java.util.Date(it.toLong()) })
    val playlist = Playlist(_id = 0, name = playlistName, extra = PlaylistOwner.USER.toString())
    LibraryRepository.database.playlistDao().insert(playlist)
    // The row was inserted with _id 0, so it is read back by name and type to get its id.
    val inserted = LibraryRepository.database.playlistDao().findByNameAndType(playlistName, PlaylistOwner.USER.toString())
    // If the lookup finds nothing, no ids are collected and no task runs.
    if (inserted != null) {
        collectSelectedIds(inserted)
        // Requires the host activity to be a MainActivity.
        val mainActivity = activity as MainActivity
        mainActivity.playlistsFragment?.let {
            AddToPlaylistTask(inserted.playlistId, this.context, it).execute()
        }
    }
}
