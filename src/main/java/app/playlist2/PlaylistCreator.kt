/*
 * Clears old entries for the id, inserts a user-owned playlist with the given title, then runs a
 * folder scan on the main thread.
 */
package app.playlist2

import app.model.Playlist
import app.storage.LibraryRepository
import app.playlist.PlaylistOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistCreator(private val playlistId: Long,
                      private val name: String,
                      private val host: PlaylistTabFragment) {

    suspend fun create(){

        // The id is used only here; the new playlist is not given it.
        LibraryRepository.clearOldEntries(playlistId)

        val dao = LibraryRepository.database.playlistDao()

        val playlist = Playlist(
            title = name,
            owner = PlaylistOwner.USER.toString()
        )

        dao.insert(playlist)
        withContext(Dispatchers.Main){
            ScanFolderTask(host).run()
        }
    }
}
