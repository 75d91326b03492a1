package app.tracks

import app.storage.LibraryRepository
import app.history.PlaylistOwner
import app.model.Playlist
import app.player.ui.AddToPlaylistTask
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createPlaylistCoroutine(adapter: TracksTabFragment) {
    val activity = adapter.m()
    var playlistName: String? = null
    if (activity != null) {
        playlistName = activity.getString(R.string.playlist)
    }
    // With no activity, the name falls back to a space followed by the current Date's text.
    if (playlistName == null) {
        playlistName = " " + Date(System.currentTimeMillis())
    }
    val newPlaylist = Playlist(0L, playlistName, null, 0L, PlaylistOwner.USER.toString(), null, null, null, null, null, 0, 0, 262075)
    val library = LibraryRepository.database.playlistDao()
    library.insert(newPlaylist)
    // The playlist is inserted with id 0, then read back by name and owner type to get the stored
    // row. If several user playlists share the name, which one is returned depends on the query.
    val latestPlaylist = LibraryRepository.database.playlistDao().findByNameAndType(playlistName, PlaylistOwner.USER.toString())
    if (latestPlaylist != null) {
        TracksTabFragment.addSelectedToPlaylist(adapter, latestPlaylist)
    }

    latestPlaylist?.let {
        // This throws if k() returns null or is not a MainActivity.
        val listenerImpl = (adapter.k() as MainActivity?)!!.playlistListener
        listenerImpl?.let {
            AddToPlaylistTask(latestPlaylist.id, adapter.m(), it).execute(*arrayOfNulls<Void>(0))
        }
    }
    // The refresh rebinds views, so it is moved to the main thread.
    withContext(Dispatchers.Main) {
        refreshCoroutine(adapter)
    }
}
