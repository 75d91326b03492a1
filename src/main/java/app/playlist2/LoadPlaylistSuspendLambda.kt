/*
 * Looks up the user's playlist by name and either shows its tracks on the main thread or, when
 * none exists, starts creating one and shows the empty state.
 */
package app.playlist2

import androidx.lifecycle.lifecycleScope
import app.playlist.PlaylistOwner
import app.storage.LibraryRepository
import app.util2.ThreadPools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun loadPlaylist(name: String, fragment: PlaylistTabFragment) {
    val database = LibraryRepository.database
    val databaseDao = database.playlistDao()
    val user = PlaylistOwner.USER.toString()
    val playlist = databaseDao.findPlaylist(name, user)
    if (playlist == null) {
        // no playlist with this name yet: create it
        fragment.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
            createPlaylist(name, fragment)
        }
        withContext(Dispatchers.Main) {
            fragment.showEmptyPlaylists()
        }
    } else {
        withContext(Dispatchers.Main) {
            fragment.loadTracks(name, playlist)
        }
    }
}
