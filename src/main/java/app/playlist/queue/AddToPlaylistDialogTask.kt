/*
 * Loads every playlist from the database and shows them in an AddToPlaylistDialog. The database
 * read runs on the caller's dispatcher, and only the fragment transaction switches to the main
 * thread. The dialog gets two callbacks. Picking playlists hands the choice to
 * AddSelectedToPlaylist on a background pool. The other callback opens a text-input dialog for
 * naming a new playlist.
 */
package app.playlist.queue

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.storage.LibraryRepository
import app.model.PlaylistIdHolder
import app.util2.ThreadPools
import app.ui.DialogHelper
import com.applovin.exoplayer2.a.r_2
import com.cydaria.BaseApplication
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import app.playlist3.AddToPlaylistDialog
import com.afollestad.materialdialogs.MaterialDialog

class AddToPlaylistDialogTask(
    private val activity: Activity,
    private val ids: Collection<Long>,
    private val manager: FragmentManager,
) {
    suspend fun run() {
        val playlists = LibraryRepository.database.playlistDao().getAllPlaylists()
        val dialog = AddToPlaylistDialog.newInstance(
            playlists,
            activity,
            OnListSelected(ids, activity),
            PlaylistDialogBuilder(activity, ids),
        )
        withContext(Dispatchers.Main) {
            ShowPlaylistDialog(manager, dialog).run()
        }
    }

    private class ShowPlaylistDialog(
        private val manager: FragmentManager,
        private val dialog: AddToPlaylistDialog?,
    ) {
        fun run() {
            val tx = manager.beginTransaction()
            if (dialog != null) {
                // The dialog is added with an empty tag. If it is null, an empty transaction is
                // still committed.
                tx.add(dialog, "")
            }
            // This commit goes through even after the activity has saved its state, but the dialog
            // may not survive a state restore.
            tx.commitAllowingStateLoss()
        }
    }

    private class OnListSelected(
        private val ids: Collection<Long>,
        private val activity: Activity,
    ) : Function1<ArrayList<Any?>, Unit> {
        override fun invoke(selected: ArrayList<Any?>) {
            // GlobalScope ties the work to no lifecycle, so it keeps running after the dialog or
            // activity goes away.
            GlobalScope.launch(ThreadPools.background) {
                // Entries that are not PlaylistIdHolder are dropped before the hand-off.
                AddSelectedToPlaylist(ids, selected.filterIsInstance<PlaylistIdHolder>(), activity).run()
            }
        }
    }

    private class PlaylistDialogBuilder(
        private val activity: Activity,
        private val ids: Collection<Long>,
    ) : Function0<Unit> {
        override fun invoke() {
            val builder = MaterialDialog.Builder(activity)
            builder.title(R.string.new_playlist)
            builder.inputType(49)
            builder.positiveText(R.string.ok)
            builder.input("", "", r_2(activity, ids, 2))
            val dialog = builder.build()
            // The dialog is shown on BaseApplication.mainActivity, not on the captured activity.
            DialogHelper.showDialog(BaseApplication.mainActivity, dialog)
        }
    }
}
