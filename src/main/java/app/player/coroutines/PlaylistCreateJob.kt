/*
 * Creates a user playlist from a typed name and fills it with the current queue. A name that is
 * too long or already taken shows a toast and stops. Toasts and the playlists-list reload run on
 * the main thread.
 */
package app.player.coroutines

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.storage.LibraryRepository
import app.model.Playlist
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.PlaylistOwner
import app.playlist.queue.QueuePlaylistHelper

suspend fun PlaylistCreateJob(
    it: CharSequence,
    fragment: PlayerFragment,
    activity: FragmentActivity
) {
    val playlistName = it.toString()
    // A 51-character name is refused before anything is written, while exactly 50 passes.
    if (playlistName.length > 50) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                fragment.activity,
                activity.getString(R.string.playlist_name_too_long),
                Toast.LENGTH_LONG
            ).show()
        }
        return
    }

    // The duplicate check uses PlaylistOwner.USER, the same owner the new playlist is saved under.
    if (LibraryRepository.database.playlistDao().hasEntriesFor(playlistName, PlaylistOwner.USER)) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                fragment.activity,
                activity.getString(R.string.playlist_already_exist),
                Toast.LENGTH_LONG
            ).show()
        }
        return
    }

    val newPlaylist = Playlist(
        name = playlistName,
        type = PlaylistOwner.USER.toString(),
    )

    LibraryRepository.database.playlistDao().insertPlaylist(newPlaylist)
    // The id is learned by reading the playlist back by name and type; if that finds nothing, the
    // function ends with no tracks copied and no toast.
    val newLenta = LibraryRepository.database.playlistDao().findByNameAndType(playlistName, PlaylistOwner.USER.toString())
        ?: return

    val newPlaylistEntry = LibraryRepository.database.playlistDao().getPlaylistById(newLenta.id)
    QueuePlaylistHelper.copyTracksFromQueueToPlaylist(newLenta.id, newPlaylistEntry)

    // Toasts need the main thread, so this switches there after the database work.
    withContext(Dispatchers.Main) {
        val currentActivity = fragment.activity
        Toast.makeText(
            currentActivity,
            "$playlistName ${activity.getString(R.string.playlist_was_created)}",
            Toast.LENGTH_LONG
        ).show()

        // The playlists list is refreshed only under MainActivity and when that fragment exists
        // is added.
        if (fragment.activity is MainActivity) {
            val mainActivity = fragment.activity as MainActivity
            val pf = mainActivity.playlistsFragment
            if (pf != null && pf.isAdded) {
                mainActivity.playlistsFragment?.reload()
            }
        }
    }
}
