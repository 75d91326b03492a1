/*
 * Creates a user-owned playlist from the given name and reads it back by name to sync its stored
 * track ids through the remote API. Database and network calls run on the caller's context, and
 * each UI step (either warning or the created notice) switches to the main dispatcher first.
 */
package app.player.ui

import androidx.fragment.app.FragmentActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.model.Playlist
import app.storage.LibraryRepository
import app.http2.HttpUtils
import app.playlist.PlaylistOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates a user playlist with the given name.
 * Rejects names longer than 50 characters and names that already exist.
 */
class AddNamedTrackCoroutine(
    private val playlistName: CharSequence,
    private val fragment: PlayerFragment,
    private val activityRef: FragmentActivity,
) {
    suspend fun run() {
        val name = playlistName.toString()
        // A 50-character name passes, while 51 shows the warning and returns before the database
        // is opened.
        if (name.length > 50) {
            withContext(Dispatchers.Main) { showLongTitleWarning(fragment, activityRef) }
            return
        }
        val dao = LibraryRepository.database.playlistDao()
        // Checking that there isn't a playlist with the same name already.
        if (dao.playlistExists(name, PlaylistOwner.USER)) {
            withContext(Dispatchers.Main) { showExistingPlaylistWarning(fragment, activityRef) }
            return
        }
        // The id of 0 here is not used later, because the real id comes from the findByName lookup
        // below.
        val created = Playlist(0, name, PlaylistOwner.USER.toString())
        dao.insert(created)

        // If the lookup finds nothing, the coroutine ends quietly with no sync and no notice.
        val inserted = dao.findByName(name, PlaylistOwner.USER.toString()) ?: return
        val trackDao = LibraryRepository.database.playlistDao()
        // Sends the new playlist's id together with the track ids currently stored for it.
        HttpUtils.remoteApi.syncTrackIds(
            inserted.playlistId, trackDao.trackIds(inserted.playlistId)
        )
        withContext(Dispatchers.Main) {
            PlaylistCreatedNotifier(fragment, name, activityRef).notifyCreated()
        }
    }
}
