package app.ui2

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class PaywallTouchListener(
  private val detector: GestureDetector,
  private val variant: Int,
) : View.OnTouchListener {
  override fun onTouch(v: View?, event: MotionEvent): Boolean {
    // variant 0 serves the weekly plan, any other the yearly plan
    return when (variant) {
      0 -> detector.onTouchEvent(event)
      else -> detector.onTouchEvent(event)
    }
  }
}
