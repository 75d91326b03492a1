package app.player.coroutines

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import db.AppDatabase
import app.model.Playlist
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import origin.ListOrigin
import app.playlist.queue.QueuePlaylistHelper

suspend fun PlaylistCreateJob(
    it: CharSequence,
    fragment: PlayerFragment,
    activity: FragmentActivity
) {
    val playlistName = it.toString()
    // Names longer than 50 characters are rejected; exactly 50 is allowed.
    if (playlistName.length > 50) {
        // Toasts must be shown on the main thread.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                fragment.activity,
                activity.getString(R.string.playlist_name_too_long),
                Toast.LENGTH_LONG
            ).show()
        }
        return
    }

    // Only user playlists are checked, so a name used by another origin is still accepted.
    if (AppDatabase.database.playlistDao().hasEntriesFor(playlistName, ListOrigin.USER)) {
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
        type = ListOrigin.USER.toString(),
    )

    AppDatabase.database.playlistDao().insertPlaylist(newPlaylist)
    // Reads the row back to get its id; if it is missing, nothing is copied and no toast appears.
    val newLenta = AppDatabase.database.playlistDao().findByNameAndType(playlistName, ListOrigin.USER.toString())
        ?: return

    val newPlaylistEntry = AppDatabase.database.playlistDao().getById(newLenta.id)
    QueuePlaylistHelper.copyTracksFromQueueToPlaylist(newLenta.id, newPlaylistEntry)

    withContext(Dispatchers.Main) {
        val currentActivity = fragment.activity
        Toast.makeText(
            currentActivity,
            "$playlistName ${activity.getString(R.string.playlist_was_created)}",
            Toast.LENGTH_LONG
        ).show()

        // The playlists list is refreshed only under MainActivity and when that fragment exists
        // and E() is true.
        if (fragment.activity is MainActivity) {
            val mainActivity = fragment.activity as MainActivity
            val pf = mainActivity.playlistsFragment
            if (pf != null && pf.E()) {
                mainActivity.playlistsFragment?.refreshPlaylist()
            }
        }
    }
}
