/*
 * Creates a user playlist named from the current date and fills it with the tracks selected in the
 * artists tab. After the insert it reads the row back by name and type to get its id, then fills
 * the playlist from `selectedIds`, asks the playlists fragment to refresh, and clears the
 * selection on the main thread.
 */
package app.artist.tasks

import app.storage.LibraryRepository
import app.playlist.PlaylistOwner
import app.model.Playlist
import app.player.coroutines.PostExecuteTask
import app.playlist.queue.QueuePlaylistHelper
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ArtistsTabFragment.playAsPlaylistJob2() {
    val dao = LibraryRepository.database.playlistDao();
    // The title is "<playlist> <date>"; the date keeps the titles apart to the second.
    val title = context?.getString(R.string.playlist) + " ${Date(System.currentTimeMillis())}"
    dao.insertPlaylist(
        Playlist(
            name = title,
            type = PlaylistOwner.USER.toString(),
        )
    )
    // The id comes from this lookup rather than from the insert call. A null result skips both the
    // fill and the refresh.
    val playlist = dao.findByNameAndType(
        title, PlaylistOwner.USER.toString()
    )

    if (playlist != null) {
        // `selectionAdapter` must be set here, or `!!` throws before anything is added.
        selectionAdapter!!.selectedIds.let { items ->
            QueuePlaylistHelper.fillPlaylist(items, playlist.id)
        }
    }

    // refresh playlist fragment
    if (playlist != null) {
        (activity as MainActivity).playlistsFragment?.let {
            // The cast throws if the host activity is not a `MainActivity`. The refresh runs only
            // while that activity holds a playlists fragment.
            PostExecuteTask(playlist.id, context, it).execute()
        }
    }

    // clear selection
    withContext(Dispatchers.Main) {
        // Clearing alone does not redraw the list; `notifyDataSetChanged` repaints the rows
        // without their selected state.
        selectionAdapter!!.clearSelection()
        selectionAdapter!!.notifyDataSetChanged()
    }
}
