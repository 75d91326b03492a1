/*
 * Creates and stores a user-owned playlist named from a localized word plus the current date. It
 * reads the playlist back to get its id, inserts the host's selected ids into it and starts an
 * AddToPlaylistTask. Finally it clears the selection on the main dispatcher.
 */
package app.artists

import android.content.Context
import app.playlist.PlaylistOwner
import app.http2.HttpUtils
import app.model.Playlist
import app.player.ui.AddToPlaylistTask
import app.storage.LibraryRepository
import com.cydaria.MainActivity
import freemusic.player.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class PlaylistCreator(private val host: ArtistsTabFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context: Context? = host.context
        // Without a context the playlist is named after the current time
        var playlistName: String = (context?.getString(R.string.playlist) ?: "") + " " + Date(System.currentTimeMillis())

        val playlist = Playlist(
            name = playlistName,
            owner = PlaylistOwner.USER.toString()
        )

        LibraryRepository.db.playlistDao().insert(playlist)
        // The id is taken from a lookup by name and owner after the insert. If that lookup finds
        // nothing, no tracks are added, but the selection is still cleared.
        val created = LibraryRepository.db.playlistDao().findByNameAndOwner(playlistName, PlaylistOwner.USER.toString())

        if (created != null) {
            HttpUtils.insertTracks(created.playlistId, host.selection!!.selectedIds)
            // The cast throws if the host's activity is null or is not a MainActivity.
            val mainActivity = host.activity as MainActivity
            val playlistTabFragment = mainActivity.playlistsFragment
            playlistTabFragment?.let {
                AddToPlaylistTask(created.playlistId, host.context, it).execute()
            }
        }

        withContext(Dispatchers.Main, AdapterRefresher(host))
    }
}
