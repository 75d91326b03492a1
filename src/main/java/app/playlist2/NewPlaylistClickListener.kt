/*
 * Handles the playlist tab buttons by mode. Mode 0 opens a text input dialog for a new playlist
 * name. Any other mode imports playlists through the main activity and then reloads the list.
 */
package app.playlist2

import android.text.InputType
import android.view.View
import app.player.DialogUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.BaseApplication
import freemusic.player.R

class NewPlaylistClickListener(
    private val fragment: PlaylistTabFragment,
    private val mode: Int,
): View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val activity = fragment.activity
                // Without an attached activity the click does nothing, since the dialog is built
                // on it.
                if (activity != null) {
                    val builder = MaterialDialog.Builder(activity)
                        .title(R.string.new_playlist)
                        .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT)
                        .positiveText(R.string.ok)
                        .input(R.string.playlist_name, R.string.empty, false,
                            androidx.fragment.app.d_2(activity, 16, fragment)
                        )
                    val dialog = builder.build()
                    DialogUtils.showDialogSafely(BaseApplication.mainActivity, dialog)
                }
            }

            else -> {
                // The !! throws if BaseApplication has no main activity set.
                val mainActivity = BaseApplication.mainActivity!!

                mainActivity.importPlaylists()
                fragment.loadPlaylists()
            }
        }
    }
}
