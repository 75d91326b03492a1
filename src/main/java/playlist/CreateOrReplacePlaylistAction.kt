package playlist

import androidx.lifecycle.lifecycleScope

import app.database.AppDatabase
import app.download.AppDispatchers
import app.model.ListOrigin
import app.ui.DialogHelper

import com.applovin.exoplayer2.a.t_2

import freemusic.player.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateOrReplacePlaylistAction(private val playlistName: String, private val fragment: PlaylistTabFragment) {

    suspend fun run() {
        val playlistDao = AppDatabase.db.playlistDao()
        // Only playlists with origin USER and this exact name count as existing.
        val playlist = playlistDao.findByNameAndOrigin(playlistName, ListOrigin.USER.toString())
        if (playlist == null) {
            // Creation is launched but not awaited, so the refresh below may run before the insert
            // finishes. CreateNewPlaylistAction refreshes again once the insert is done.
            fragment.viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.background) {
                CreateNewPlaylistAction(playlistName, fragment).run()
            }
            withContext(Dispatchers.Main) {
                fragment.refreshPlaylists()
            }
        }
        else
            withContext(Dispatchers.Main) {
                // The dialog has to be shown on the main thread.
                val activity = fragment.activity
                DialogHelper.showYesNoDialog(activity, R.string.replace_existing_playlist, null,
                    t_2(fragment, playlistName, playlist, 1)
                )
            }
    }
}
