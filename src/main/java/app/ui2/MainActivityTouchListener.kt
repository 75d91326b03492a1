/*
 * Forwards each touch event to the activity and returns false, so the view's own touch handling
 * still runs.
 */
package app.ui2

import android.view.MotionEvent
import android.view.View
import com.cydaria.MainActivity

class MainActivityTouchListener(private val activity: MainActivity, private val mode: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (mode) {
            // event!! throws if the framework passes a null event.
            0 -> activity.forwardTouch(event!!)
            else -> activity.forwardTouch(event!!)
        }
        return false
    }

}
