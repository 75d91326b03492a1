/*
 * A rate-the-app dialog. onCreateView inflates the rating layout, keeps its views in public fields
 * and posts RateHintAnimator step 0; that step, together with RateHintAnimationListener, plays a
 * hint sequence on those views. Both clickable areas call rateApp, which sets noRatePrompt, saves
 * options, shows a hint toast and opens the store page. Cancelling the dialog shows the feedback
 * prompt instead.
 */
package app.player

import android.app.DialogFragment
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast
import app.widget.OptionsStore
import app.util.AppUtils
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import freemusic.player.R

class RateDialogFragment : DialogFragment() {
    var rateButton: Button? = null
    var ratingBar: RatingBar? = null
    var touchView: ImageView? = null
    var touchFinalView: ImageView? = null
    var fingerView: ImageView? = null
    /**
     * Horizontal distance from touchView to fingerView, set by RateHintAnimator step 0.
     */
    var touchOffset = 0
    fun rateApp() {
        val context = AppUtils.app.applicationContext
        // The flag is set and saved before the store opens, so it persists even if the user leaves
        // the app there.
        Options.noRatePrompt = true
        OptionsStore.saveOptionsAsync(context)
        BaseApplication.mainHandler.post(
            ToastRunnable(
                context,
                R.string.rate_hint,
                Toast.LENGTH_LONG
            )
        )
        app.download.AppUtils.openPlayStore(context!!, context.packageName)
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        FeedbackPrompt.showFeedbackPrompt(BaseApplication.loadingDialog?.context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.rate_view, container, false)
        val window = dialog.window
        // Window features must be requested before the dialog's content is set, which is why this
        // call sits in onCreateView.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)

        view.findViewById<View>(R.id.rateBarBase).setOnClickListener(RateClickListener(this, 0))

        rateButton = view.findViewById(R.id.buttonRate)
        rateButton?.setTextColor(Color.WHITE)

        rateButton?.setOnClickListener(RateClickListener(this, 1))
        ratingBar = view.findViewById(R.id.ratingBar)
        touchView = view.findViewById(R.id.touch)
        fingerView = view.findViewById(R.id.fingerFinal)
        touchFinalView = view.findViewById(R.id.touchFinal)
        // Stays hidden until step 1 of the hint sequence shows it.
        touchFinalView?.visibility = View.INVISIBLE

        // Posting delays step 0 until after layout, when the x positions it subtracts are known.
        ratingBar?.post(RateHintAnimator(this, 0))
        return view
    }
}
