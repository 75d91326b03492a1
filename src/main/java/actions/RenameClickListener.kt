package actions

import android.content.DialogInterface
import android.widget.Toast
import app.actions.EditTextAction
import app.storage.LibraryRepository
import app.util2.ThreadPools
import com.cydaria.BaseApplication
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * OK button of the playlist rename dialog: stores the typed name (trimmed) as the playlist's new
 * name and reloads the playlists tab; a blank name only shows a toast.
 */
class RenameClickListener(private val renameDialog: EditTextAction) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val name = renameDialog.input.text.toString().trim { it <= ' ' }
        val playlist = renameDialog.item
        if (name.isNotEmpty() && playlist != null) {
            GlobalScope.launch(ThreadPools.io) {
                LibraryRepository.database.openHelper.writableDatabase.execSQL(
                    "UPDATE playlist SET name = ? WHERE id = ?", arrayOf<Any>(name, playlist.id)
                )
                withContext(Dispatchers.Main) {
                    BaseApplication.mainActivity?.playlistsFragment?.refreshPlaylist()
                }
            }
        } else {
            Toast.makeText(renameDialog.context, R.string.empty_playlist_name, Toast.LENGTH_SHORT).show()
        }
        renameDialog.execute()
    }
}
