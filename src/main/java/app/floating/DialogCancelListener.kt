/*
 * Cancel handler that clears the host's dialogShown flag; mode 0 stops there, while any other mode
 * also dismisses a non-null dialog.
 */
package app.floating

import android.content.DialogInterface

class DialogCancelListener(
    private val host: FloatingPlayer,
    private val mode: Int
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (mode) {
            0 -> {
                host.dialogShown = false
            }
            else -> {
                host.dialogShown = false
                dialog?.dismiss()
            }
        }
    }
}
