/*
 * Shows a prompt from the round_prompt layout with a title, mascot image, message text and an ok
 * view. H inflates and binds the layout and fills in the texts, and J adds the onDismiss callback
 * after the superclass J. An empty title switches the dialog to a message-only form.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.p_2
import app.databinding.RoundPromptBinding
import app.util2.ThemeUtils
import com.applovin.impl.a.a.c_2
import freemusic.player.R
import kotlin.jvm.internal.k_2

class RoundPromptDialog(
    val title: String,
    val message: String,
    val onDismiss: () -> Unit,
) : p_2() {

    companion object {
        const val NO_FLAGS = 0
    }

    lateinit var binding: RoundPromptBinding

    override fun H(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialog = this.i0
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(R.layout.round_prompt, container, false)
        val mascot = k_2.v(R.id.mascot, view) as ImageView?
        val ok = k_2.v(R.id.ok, view) as TextView?
        val text = k_2.v(com.onesignal.R.id.text, view) as TextView?
        val title = k_2.v(com.onesignal.R.id.title, view) as TextView?

        if (mascot == null || ok == null || text == null || title == null) {
            // The message names the first missing view, checked in the order mascot, ok, text,
            // title.
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(if (mascot == null) R.id.mascot else if (ok == null) R.id.ok else if (text == null) com.onesignal.R.id.text else com.onesignal.R.id.title)}")
        }

        binding = RoundPromptBinding(view as RelativeLayout, mascot, ok, text, title)

        // With no title, the title and mascot are hidden and the message's top margin becomes 50
        // dp. If the dialog has no context to convert with, a raw 50 is used instead.
        if (this@RoundPromptDialog.title.isEmpty()) {
            for (item in arrayOf<View>(binding.title, binding.mascot)) {
                item.visibility = View.GONE
            }
            binding.text.layoutParams
            val bselayoutParams = binding.text.layoutParams as RelativeLayout.LayoutParams
            bselayoutParams.setMargins(
                bselayoutParams.leftMargin,
                dialog?.context?.let {
                    ThemeUtils.dpToPx(it, 50)
                } ?: 50,
                bselayoutParams.rightMargin,
                bselayoutParams.bottomMargin
            )
            // Setting the params back makes the view apply the changed margin.
            binding.text.layoutParams = bselayoutParams
        } else {
            binding.title.text = this@RoundPromptDialog.title
        }

        binding.text.text = message
        binding.ok.setOnClickListener(c_2(this, 5))
        return binding.root
    }

    override fun J() {
        super.J()
        // onDismiss runs only after the superclass J has returned.
        onDismiss.invoke()
    }

}
