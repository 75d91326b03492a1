package app.player

import android.content.Context
import app.download.AppUtils
import app.widget.OptionsStore
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.components.options.Options

/**
 * Buttons of the feedback prompt: 0 (yes) opens the app's store listing for feedback and stops
 * the prompts; 1 (no) leaves it to the cancel that a negative button does, which puts the next prompt off.
 */
class FeedbackButtonListener(val context: Context, val action: Int) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (action) {
            0 -> {
                Options.noRatePrompt = true
                OptionsStore.saveOptionsAsync(context)
                AppUtils.openPlayStore(context, context.packageName)
            }
            // A negative button cancels its dialog, so the dialog's FeedbackCancelListener puts the prompt off (once).
            else -> {}
        }
    }
}
