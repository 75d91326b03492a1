/*
 * Creates a user-owned playlist named by the given title and fills it with the given track ids. A
 * name longer than 50 characters, or one that already has user entries, is rejected with a long
 * toast on the main thread and nothing is written. After inserting, the playlist is looked up
 * again by name and type to get its id. Finally, on the main thread, a MainActivity's playlists
 * fragment is reloaded if it is attached.
 */
package app.playlist.queue

import android.app.Activity
import android.widget.Toast
import app.model.Playlist
import app.storage.LibraryRepository
import app.playlist.PlaylistOwner
import com.cydaria.MainActivity
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddToPlaylistDialogCoroutine2(private val title: CharSequence, private val activity: Activity, private val ids: Collection<Long>) {
    suspend fun run() {
        val name = title.toString()

        // A 51-character name stops here; exactly 50 passes.
        if (name.length > 50) {
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, activity.getString(R.string.playlist_name_too_long), Toast.LENGTH_LONG).show()
            }
            return
        }

        val db = LibraryRepository.database
        val playlistDao = db.playlistDao()
        if (playlistDao.hasEntriesFor(name, PlaylistOwner.USER)) {
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, activity.getString(R.string.playlist_already_exist), Toast.LENGTH_LONG).show()
            }
            return
        }

        playlistDao.insertPlaylist(Playlist(name = name, type = PlaylistOwner.USER.toString()))
        // The row is fetched back because the insert's result is not used; if the lookup returns
        // null, no tracks are added.
        val playlist = playlistDao.findByNameAndType(name, PlaylistOwner.USER.toString())
        playlist?.let { QueuePlaylistHelper.fillPlaylist(ids, it.id) }

        withContext(Dispatchers.Main) {
            if (activity is MainActivity) {
                activity.playlistsFragment?.let {
                    // Skips reloading a fragment that is not attached to the activity.
                    if (it.isAdded) {
                        it.reload()
                    }
                }
            }
        }
    }
}
