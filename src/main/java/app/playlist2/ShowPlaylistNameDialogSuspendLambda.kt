/*
 * Shows a dialog for renaming a playlist. The EditTextAction input is filled with the current name
 * and used as the dialog's view, and the OK button gets a handler built from that action. The
 * dialog is recorded as BaseApplication's current dialog before showing, and a null playlist shows
 * nothing.
 */
package app.playlist2

import android.content.Context
import app.actions.EditTextAction
import app.dialogs.DialogDismissListener
import app.model.Playlist
import app.player.DialogCancelListener
import app.player.FocusChangeListener
import com.cydaria.BaseApplication
import freemusic.player.R

internal suspend fun showPlaylistNameDialog(context: Context, playlist: Playlist?) {
    val editTextAction = EditTextAction(context, playlist);
    if (playlist != null) {
        val input = editTextAction.input
        // Single-line mode keeps the name on one row in the input.
        input.setSingleLine()
        input.setText(playlist.name)
        val name = context.getString(R.string.playlist_name)
        val setName = com.applovin.impl.mediation.debugger.c_2(editTextAction, 6)
        val builder = androidx.appcompat.app.n_2(context).apply {
            a.m = DialogCancelListener(7)
            setTitle(name)
            // dialog icon
            a.g = null
            a.c = android.R.drawable.ic_dialog_info
            a(context.getString(R.string.ok), setName)
            setView(input)
        }
        val dialog = builder.create()
        // The focus listener needs the built dialog, so it is attached only after create().
        input.setOnFocusChangeListener(FocusChangeListener(dialog, 0))
        if (!dialog.isShowing) {
            try {
                // The dialog is recorded before show(), so it stays recorded even when show()
                // throws.
                BaseApplication.currentDialog = dialog
                dialog.show()
                // The dismiss listener is set after show(), so it is skipped if show() throws.
                dialog.setOnDismissListener(DialogDismissListener)
            } catch (e: Throwable) {
                // errors while showing the dialog are ignored
            }
        }
    }
}
