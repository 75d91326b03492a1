/*
 * A callable object that shows a dialog asking for a new playlist name. The name that is entered
 * goes to a DispatchCallback, which is built with the activity, code 19 and the track ids.
 */
package app.playback.tasks

import android.app.Activity
import android.text.InputType
import app.async.DispatchCallback
import app.player.DialogUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.BaseApplication
import freemusic.player.R

class NewPlaylistDialog(private val activity: Activity, private val trackIds: Collection<Long>) : () -> Unit {
    override fun invoke() {
        // The dialog is shown against BaseApplication.mainActivity, even though the builder uses
        // the activity that was passed in.
        DialogUtils.showDialogSafely(
            BaseApplication.mainActivity, MaterialDialog.Builder(activity).title(R.string.new_playlist)
                .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT).positiveText(R.string.ok)
                .input(R.string.playlist_name, R.string.empty, false, DispatchCallback(activity, 19, trackIds))
                .build()
        )
    }
}
