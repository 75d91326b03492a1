package app.floating

import android.content.DialogInterface

/** Clears the dialog flag on the player and dismisses the dialog. */
class DialogDismissClickListener(
    private val host: FloatingPlayer,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Both modes behave the same: clear the flag, then dismiss.
        when (mode) {
            0 -> {
                host.dialogShown = false
                dialog.dismiss()
            }
            else -> {
                host.dialogShown = false
                dialog.dismiss()
            }
        }
    }
}
