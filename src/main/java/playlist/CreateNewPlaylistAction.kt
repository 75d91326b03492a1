package playlist

import app.database.AppDatabase
import app.model.ListOrigin
import app.model.Playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateNewPlaylistAction(private val playlistName: String, private val fragment: PlaylistTabFragment) {

    suspend fun run() {

        val playlistDao = AppDatabase.db.playlistDao()
        val playlist = Playlist(name = playlistName, origin = ListOrigin.USER.toString())
        // The insert runs on the caller's dispatcher. Only the refresh moves to Main, because it
        // touches the UI.
        playlistDao.insert(playlist)
        withContext(Dispatchers.Main) {
            fragment.refreshPlaylists()
        }
    }
}
