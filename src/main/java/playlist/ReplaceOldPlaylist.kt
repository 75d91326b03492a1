/*
 * Replaces a playlist by deleting its row by id and inserting a new user-owned playlist with the
 * given name, then reloads the fragment on the main thread.
 */
package playlist

import app.model.Playlist
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.PlaylistOwner

class ReplaceOldPlaylist(
    private val playlistId: Long,
    private val name: String,
    private val fragment: PlaylistTabFragment,
) {
    suspend fun execute() {
        // The id is passed as a bound argument, not spliced into the SQL. The delete and the
        // insert are separate statements, so if the insert fails, the old row is already gone.
        LibraryRepository.database.openHelper.writableDatabase.execSQL("delete from playlist where id = ?", arrayOf<Any>(playlistId))
        LibraryRepository.database.playlistDao().insertPlaylist(Playlist(
            name = name,
            type = PlaylistOwner.USER.toString(),
        ))
        withContext(Dispatchers.Main) { ReplaceOldPlaylistRefresh(fragment).execute() }
    }
    /**
     * Calls fragment.reload on the main thread.
     */
    class ReplaceOldPlaylistRefresh(private val fragment: PlaylistTabFragment){
        suspend fun execute(){
            fragment.reload()
        }
    }
}
