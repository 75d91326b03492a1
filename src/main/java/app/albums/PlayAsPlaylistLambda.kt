package app.albums

import app.database.AppDatabase
import app.model.Playlist
import app.player.coroutines.PostExecuteTask
import app.types.ListOrigin
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AlbumTabFragment.playAsPlaylist() {
    // Without a context, the name is a space plus the current time.
    val name = this.context?.getString(R.string.playlist)
        ?: (" " + Date(System.currentTimeMillis()))
    val type = ListOrigin.USER.toString()
    val playlist = Playlist(0, name, null, 0, type)
    AppDatabase.instance.playlistDao().insertPlaylist(playlist)
    // Re-reads by name and type to obtain the stored id; null skips collecting and posting.
    val newList = AppDatabase.instance.playlistDao().findByNameAndType(name, type)
    newList?.let { collectSelectedTrackIds(newList) }
    newList?.let {
        (activity as MainActivity).playlistsFragment?.let { fragment ->
            PostExecuteTask(it.id, context, fragment).execute()
        }
    }
    withContext(Dispatchers.Main) {
        selectionAdapter!!.clearSelection()
    }
}
