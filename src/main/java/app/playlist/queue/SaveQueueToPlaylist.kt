/*
 * Creates a user-owned playlist from a typed name and fills it with the given ids. Names over 50
 * characters and names that already exist for the USER owner are turned away with a toast.
 * Otherwise the new row is inserted and read back to get its id, and that id is used to fill the
 * playlist. Database work runs on the caller's dispatcher, while toasts and the fragment reload
 * switch to the main thread.
 */
package app.playlist.queue

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.storage.LibraryRepository
import app.playlist.PlaylistOwner
import app.model.Playlist
import com.cydaria.MainActivity
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveQueueToPlaylist(
    private val nameInput: CharSequence,
    private val activity: FragmentActivity,
    private val ids: Collection<Long>,
) {
    suspend fun save() {
        val name = nameInput.toString()
        // This counts UTF-16 chars, so a 50-char name passes and a 51-char name is rejected.
        if (name.length > 50) {
            withContext(Dispatchers.Main) {
                NameTooLongToast(activity).show()
            }
            return
        }
        val dao = LibraryRepository.database.playlistDao()
        if (dao.hasEntriesFor(name, PlaylistOwner.USER)) {
            withContext(Dispatchers.Main) {
                AlreadyExistsToast(activity).show()
            }
            return
        }
        dao.insertPlaylist(Playlist(name = name, type = PlaylistOwner.USER.toString()))
        // The row is read back by name and type to get its id, because the result of
        // insertPlaylist is not used. If no row is found, nothing is filled, but the reload still
        // runs.
        val saved = dao.findByNameAndType(name, PlaylistOwner.USER.toString())
        if (saved != null) {
            QueuePlaylistHelper.fillPlaylist(ids, saved.id)
        }
        withContext(Dispatchers.Main) {
            ReloadMainFragment(activity).run()
        }
    }

    private class NameTooLongToast(private val activity: FragmentActivity) {
        fun show() {
            Toast.makeText(
                activity,
                activity.getString(R.string.playlist_name_too_long),
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    private class AlreadyExistsToast(private val activity: FragmentActivity) {
        fun show() {
            Toast.makeText(
                activity,
                activity.getString(R.string.playlist_already_exist),
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    private class ReloadMainFragment(private val activity: FragmentActivity) {
        fun run() {
            // The reload happens only when the host is MainActivity and its playlists fragment is
            // attached. In any other case nothing happens.
            if (activity is MainActivity) {
                val fragment = activity.playlistsFragment
                if (fragment != null && fragment.isAdded) {
                    fragment.reload()
                }
            }
        }
    }
}
