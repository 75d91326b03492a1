package app.playlist.queue

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.adapter.SelectionListener
import app.database.AppDatabase
import app.dialog.Dialog2
import app.download.AppDispatchers
import app.picker.PlaylistPickerDialog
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

    // Runs in the caller's context; only the fragment transaction below is switched to Main.
    val list = AppDatabase.database.playlistDao().getAll()
    val playlistBottomSheetDialogFragment = PlaylistPickerDialog.newInstance(list,
        appCompatActivity,
        /* onPlaylistSelect = */{selected ->
            GlobalScope.launch(
                AppDispatchers.background
            ) {
                addTracksToPlaylistCoroutine(
                    item,
                    selected,
                    appCompatActivity,
                    listener
                )
            }
        }, /* onCreateNew = */ {
            val builder = Dialog2.DialogBuilder(appCompatActivity)
            builder.title(R.string.new_playlist)
            builder.inputType = 49
            builder.positiveText(R.string.ok)
            builder.onPositive(
                u_2(appCompatActivity, item, 4)
            )
            val dialog = Dialog2(builder)
            // Shown on BaseApplication.mainActivity rather than the appCompatActivity passed in.
            DialogHelper.showDialog(
                BaseApplication.mainActivity,dialog
            )
        }
    )
    withContext(Dispatchers.Main) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        // newInstance may return null; the transaction is still finished, with nothing added.
        if (playlistBottomSheetDialogFragment != null) {
            fragmentTransaction.add(
                playlistBottomSheetDialogFragment, ""
            )
        }
        fragmentTransaction.d()
    }
}
