/*
 * Fetches the playlist for the first id and shows its name dialog on the main thread.
 */
package app.playlist2

import android.content.Context
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirstTrackLoader(private val ids: Array<Long>, private val context:Context){
     suspend fun load(){
        // An empty ids array throws here.
        val track = LibraryRepository.database.playlistDao().getPlaylist(ids[0])
        withContext(Dispatchers.Main) {
            ShowPlaylistNameDialog(context, track).show()
        }
    }
}
