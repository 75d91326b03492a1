/*
 * Dialog button listener that dismisses the dialog whatever its type value is, because both
 * branches do the same thing.
 */
package app.player

import android.content.DialogInterface

class DismissDialogClickListener(@JvmField val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
