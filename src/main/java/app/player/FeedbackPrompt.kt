/*
 * Shows a three-button feedback dialog; when skipNext is set, that one call is skipped and the
 * flag is cleared.
 */
package app.player

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import freemusic.player.R
import com.applovin.exoplayer2.m.t_2

object FeedbackPrompt {
    @JvmStatic
    var skipNext = false
    @JvmStatic
    fun showFeedbackPrompt(context: Context?) {
        if (skipNext) {
            skipNext = false
            return
        }
        // A null context throws here. Positive and negative use FeedbackButtonListener actions 0
        // and 1, and cancelling uses FeedbackCancelListener action 0, which quadruples the count
        // factor.
        MaterialDialog.Builder(context!!)
            .content(context.getString(R.string.feedback_prompt))
            .positiveText(context.getString(R.string.ok_sure))
            .onPositive(FeedbackButtonListener(context, 0))
            .cancelListener(FeedbackCancelListener(context, 0))
            .negativeText(context.getString(R.string.no))
            .onNegative(FeedbackButtonListener(context, 1))
            .neutralText(context.getString(R.string.five_star))
            .onNeutral(t_2(5))
            .show()
    }


}
