/*
 * Creates a playlist owned by the USER owner with the typed name through the playlist DAO, then
 * switches to the main dispatcher so the fragment can reload its list.
 */
package app.playlist2

import app.model.Playlist
import app.playlist.PlaylistOwner
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun createPlaylist(input: String, fragment: PlaylistTabFragment) {
    val database = LibraryRepository.database
    val databaseDao = database.playlistDao()
    val user = PlaylistOwner.USER.toString()
    val playlist = Playlist(name = input, owner = user)
    databaseDao.insertPlaylist(playlist)
    withContext(Dispatchers.Main) {
        fragment.reloadPlaylists()
    }
}
