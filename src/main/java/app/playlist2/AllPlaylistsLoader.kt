/*
 * Reads all playlists from the library database on the caller's dispatcher, then refills the
 * host's playlist list on the main thread.
 */
package app.playlist2

import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllPlaylistsLoader(private val host: PlaylistTabFragment){
    suspend fun load(){
        val dao = LibraryRepository.database.playlistDao()
        val tracks = dao.getAllPlaylists()
        withContext(Dispatchers.Main) {
            PlaylistAdapterRefresh(host, tracks).refresh()
        }
    }
}
