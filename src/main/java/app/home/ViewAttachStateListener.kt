/*
 * a does nothing, and b only calls toString on the view when AppTitleHelper.isCommonClass is set.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.y0_2
import app.util2.AppTitleHelper

class ViewAttachStateListener : y0_2 {
    override fun a(view: View) {
    }
    override fun b(view: View) {
        if (AppTitleHelper.isCommonClass) {
            view.toString()
        }
    }
}
