/*
 * Loads every playlist, then builds an AddToPlaylistDialog whose selection callback and
 * new-playlist action both carry the track ids. The dialog is then passed to PlaylistAdapter on
 * the main thread.
 */
package app.playback.tasks

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.async.PlaylistSelectionCallback
import app.playlist3.AddToPlaylistDialog
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlaylistDialogTask(activity: Activity, trackIds: Collection<Long>, fragmentManager: FragmentManager) {
    val playlists = LibraryRepository.database.playlistDao().allPlaylists()

    // A null playlist list gives a null dialog, which is still passed on.
    val playlistDialog = playlists?.let { list ->
        AddToPlaylistDialog.newInstance(list, activity,
            PlaylistSelectionCallback(trackIds, 4, activity),
            NewPlaylistDialog(activity, trackIds)
        )
    }

    withContext(Dispatchers.Main) {
        PlaylistAdapter(fragmentManager, playlistDialog)
    }
}
