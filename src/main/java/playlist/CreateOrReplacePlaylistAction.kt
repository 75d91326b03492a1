/*
 * Creates a user playlist by name, or asks before replacing an existing one with that name. The
 * lookup runs on the caller's dispatcher, and UI work switches to Dispatchers.Main.
 */
package playlist

import androidx.lifecycle.lifecycleScope

import app.storage.LibraryRepository
import app.util2.ThreadPools
import app.playlist.PlaylistOwner
import app.ui.DialogHelper

import freemusic.player.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateOrReplacePlaylistAction(private val playlistName: String, private val fragment: PlaylistTabFragment) {

    suspend fun run() {
        val playlistDao = LibraryRepository.database.playlistDao()
        val playlist = playlistDao.findByNameAndType(playlistName, PlaylistOwner.USER.toString())
        if (playlist == null) {
            // The job is launched in the view lifecycle scope and not awaited, so the reload below
            // can run before the insert; CreateNewPlaylistAction reloads again after inserting.
            fragment.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                CreateNewPlaylistAction(playlistName, fragment).run()
            }
            withContext(Dispatchers.Main) {
                fragment.reload()
            }
        }
        else
            withContext(Dispatchers.Main) {
                val activity = fragment.activity
                // A null activity yields no dialog, and choosing no does nothing.
                DialogHelper.showYesNoDialog(activity, R.string.replace_existing_playlist,
                    { _, _ ->
                        fragment.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                            ReplaceOldPlaylist(playlist.id, playlistName, fragment).execute()
                        }
                    }, null
                )
            }
    }
}
