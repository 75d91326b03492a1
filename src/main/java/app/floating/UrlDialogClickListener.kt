/*
 * Clears the dialog flag and runs the finish action, then schedules OverlayDelayedTask mode 8 for
 * 500 ms later. It then dismisses the dialog and opens the stored Uri through the host.
 */
package app.floating

import android.content.DialogInterface
import android.net.Uri

/** Navigate dialog positive button -- visits the resolved url. */
class UrlDialogClickListener(
    private val host: FloatingPlayer,
    private val finishAction: Runnable,
    private val url: Uri
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        host.dialogShown = false
        finishAction.run()
        FloatingPlayer.mainHandler.postDelayed(OverlayDelayedTask(host, 8), 500)
        dialog.dismiss()
        host.openUri(url)
    }
}
