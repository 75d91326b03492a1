/*
 * Runnable that dismisses the given progress dialog through ThemeUtils.dismissDialog; every mode
 * value, including unknown ones, takes the same dismissal path.
 */
package app.ui2

import android.app.ProgressDialog
import app.util2.ThemeUtils.dismissDialog

class ProgressDismisser(private val progressDialog: ProgressDialog, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                dismissDialog(progressDialog)
            }
            1 -> {
                dismissDialog(progressDialog)
            }
            else -> {
                dismissDialog(progressDialog)
            }
        }
    }
}
