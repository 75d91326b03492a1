/*
 * Implements the two callbacks of y0_2. a ignores its view, and b sets the holder's click listener
 * on the view, but only while the holder's binding is non-null.
 */
package app.ui2

import android.view.View
import androidx.recyclerview.widget.y0_2

class ViewClickBinder(
    val holder: ClickBinderHolder
) : y0_2 {
    override fun a(view: View) {
    }

    override fun b(view: View) {
        val binding = holder.binding
        if (binding != null) {
            view.setOnClickListener(holder.clickListener)
        }
    }

}
