package playlist

import app.model.Playlist
import database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import origin.ListOrigin

class ReplaceOldPlaylist(
    private val playlistId: Long,
    private val name: String,
    private val fragment: PlaylistTabFragment,
) {
    suspend fun execute() {
        // Delete runs before insert, then the refresh; if either database call throws, the refresh
        // is never reached.
        AppDatabase.deleteById(playlistId)
        AppDatabase.db.playlistDao().insertPlaylist(Playlist(
            name = name,
            origin = ListOrigin.USER.toString(),
        ))
        withContext(Dispatchers.Main) { ReplaceOldPlaylistRefresh(fragment).execute() }
    }
    class ReplaceOldPlaylistRefresh(private val fragment: PlaylistTabFragment){
        suspend fun execute(){
            fragment.refreshPlaylist()
        }
    }
}
