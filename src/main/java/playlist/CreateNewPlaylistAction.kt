/*
 * Inserts a user-owned playlist with the given name, then reloads the fragment on the main thread;
 * the insert runs on whichever dispatcher calls run.
 */
package playlist

import app.storage.LibraryRepository
import app.playlist.PlaylistOwner
import app.model.Playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateNewPlaylistAction(private val playlistName: String, private val fragment: PlaylistTabFragment) {

    suspend fun run() {

        val playlistDao = LibraryRepository.database.playlistDao()
        val playlist = Playlist(name = playlistName, type = PlaylistOwner.USER.toString())
        playlistDao.insertPlaylist(playlist)
        withContext(Dispatchers.Main) {
            fragment.reload()
        }
    }
}
