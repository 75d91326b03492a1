/*
 * Loads every playlist from the library database, builds a playlist-picking dialog from them and
 * shows it. Picking playlists hands the track ids to addTracksToPlaylistCoroutine on a background
 * pool, while asking for a new playlist opens a text-input dialog instead. The database read runs
 * on the caller's dispatcher; only the fragment transaction moves to Dispatchers.Main.
 */
package app.playlist.queue

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.adapter.SelectionListener
import app.storage.LibraryRepository
import com.afollestad.materialdialogs.MaterialDialog
import app.util2.ThreadPools
import app.model.PlaylistIdHolder
import app.playlist3.AddToPlaylistDialog
import app.ui.DialogHelper
import com.applovin.exoplayer2.a.u_2
import com.cydaria.BaseApplication
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun addToPlaylistDialogCoroutine(
    item: Collection<Long>, listener: SelectionListener,
    appCompatActivity: FragmentActivity,
    fragmentManager: FragmentManager
) {

    val list = LibraryRepository.database.playlistDao().getAllPlaylists()
    val playlistBottomSheetDialogFragment = AddToPlaylistDialog.newInstance(list,
        appCompatActivity,
        /* onPlaylistSelect = */{selected ->
            GlobalScope.launch(
                ThreadPools.background
            ) {
                addTracksToPlaylistCoroutine(
                    item,
                    selected.filterIsInstance<PlaylistIdHolder>(),
                    appCompatActivity,
                    listener
                )
            }
        }, /* onCreateNew = */ {
            val builder = MaterialDialog.Builder(appCompatActivity)
            builder.title(R.string.new_playlist)
            builder.inputType(49)
            builder.positiveText(R.string.ok)
            builder.input(
                "", "", u_2(appCompatActivity, item, 4)
            )
            val dialog = builder.build()
            DialogHelper.showDialog(
                BaseApplication.mainActivity,dialog
            )
        }
    )
    withContext(Dispatchers.Main) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        // newInstance may return null; the transaction is then still committed but adds nothing.
        if (playlistBottomSheetDialogFragment != null) {
            fragmentTransaction.add(
                playlistBottomSheetDialogFragment, ""
            )
        }
        // Allows committing after the activity has saved its state, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
