/*
 * Handles cancelling a feedback dialog: action 0 quadruples Options.executionCountFactor, resets
 * executionCount and saves options in the background, while any other action shows the feedback
 * prompt again.
 */
package app.player

import android.content.Context
import android.content.DialogInterface
import app.widget.OptionsStore
import com.cydaria.components.options.Options

class FeedbackCancelListener(val context: Context, val action: Int) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (action) {
            0 -> {
                Options.executionCountFactor *= 4
                Options.executionCount = 0
                OptionsStore.saveOptionsAsync(context)
            }
            else -> FeedbackPrompt.showFeedbackPrompt(context)
        }
    }
}
