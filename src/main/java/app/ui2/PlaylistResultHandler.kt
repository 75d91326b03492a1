/*
 * Moves fetched YouTube playlists through import and sync, with mode choosing the step. Mode 1
 * opens an ImportDialog with every playlist preselected and a mode 0 handler as its import
 * callback. Mode 0 loads the chosen playlists through PlaylistBatchLoader, which reports to a mode
 * 2 handler. Mode 2 shows an error toast on null or runs PlaylistSyncCoroutine on the IO pool.
 */
package app.ui2

import androidx.lifecycle.lifecycleScope
import app.dialog.ImportDialog
import app.player.DialogUtils
import app.util2.PlaylistPair
import app.util2.ThreadPools
import app.youtube.PlaylistBatchLoader
import com.cydaria.MainActivity
import com.cydaria.yt.YouTubePlayList
import freemusic.player.R
import kotlinx.coroutines.launch

class PlaylistResultHandler(
    val activity: MainActivity,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> handleResult(result as ArrayList<*>?)
            1 -> {
                val items = result as List<YouTubePlayList>
                val importDialog = ImportDialog()
                // The dialog's inputs are assigned through class-level fields on ImportDialog,
                // shared by every instance, rather than through fragment arguments.
                ImportDialog.appContext = activity
                ImportDialog.importItems = ArrayList(items)
                ImportDialog.onImport = PlaylistResultHandler(activity, 0)
                ImportDialog.selectedPlaylists = ArrayList()
                for (item in items) {
                    ImportDialog.selectedPlaylists?.add(item)
                }
                val fragmentManager = activity.fragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.add(importDialog, "")
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, at the cost of the dialog possibly being lost on restore.
                transaction.commitAllowingStateLoss()
            }
            else -> handleResult(result as ArrayList<*>?)
        }
    }

    fun handleResult(list: ArrayList<*>?) {
        when (mode) {
            0 -> {
                list?.let { 
                    // Requires a non-null authToken; a null list in mode 0 does nothing.
                    PlaylistBatchLoader(activity, it as ArrayList<YouTubePlayList>, activity.authToken!!, PlaylistResultHandler(activity, 2)).loadNextPlaylist() 
                }
            }
            else -> {
                when (list) {
                    null -> DialogUtils.showShortToast(R.string.error_loading_playlists, activity)
                    else -> {
                        val scope = activity.lifecycleScope
                        scope.launch(ThreadPools.io) {
                            PlaylistSyncCoroutine(list as ArrayList<PlaylistPair>, activity).run()
                        }
                    }
                }
            }
        }
    }
}
