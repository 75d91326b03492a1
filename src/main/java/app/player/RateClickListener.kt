/*
 * Forwards a click to the dialog's rateApp, whatever the action value.
 */
package app.player

import android.view.View

class RateClickListener(val dialog: RateDialogFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> dialog.rateApp()
            else -> dialog.rateApp()
        }
    }
}
