/*
 * Once an equalizer bar has been laid out, this puts the bar's vertical pivot at its bottom edge.
 * Type 0 handles bar1, type 1 handles bar2 and any other type handles bar3. A layout pass that
 * reports zero height returns early and keeps the listener registered. The first pass with a real
 * height sets the pivot and removes the listener.
 */
package app.player

import android.view.ViewTreeObserver
import com.cydaria.components.EqualizerView

class EqualizerLayoutListener(@JvmField val view: EqualizerView, @JvmField val type: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            0 -> {
                if (view.bar1!!.height <= 0) return
                view.bar1!!.pivotY = view.bar1!!.height.toFloat()
                view.bar1!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            1 -> {
                if (view.bar2!!.height <= 0) return
                view.bar2!!.pivotY = view.bar2!!.height.toFloat()
                view.bar2!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            else -> {
                if (view.bar3!!.height <= 0) return
                view.bar3!!.pivotY = view.bar3!!.height.toFloat()
                view.bar3!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
