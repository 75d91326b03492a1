package app.ui.handlers

import android.content.DialogInterface
import com.cydaria.BaseApplication

/** Forgets BaseApplication.loadingDialog once that dialog is dismissed. */
object DialogListeners : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (BaseApplication.loadingDialog === dialog) {
            BaseApplication.loadingDialog = null
        }
    }
}
