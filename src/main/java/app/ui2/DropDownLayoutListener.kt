/*
 * On each layout change of the view it is registered on, recomputes the width of an
 * AutoCompleteTextView's suggestion list from the anchor's position on screen. It then re-anchors
 * the list to the search text field.
 */
package app.ui2

import android.graphics.Rect
import android.view.View
import android.widget.AutoCompleteTextView
import com.cydaria.MainActivity
import androidx.appcompat.R

/**
 * Resizes the search suggestions drop-down after a layout change so that it
 * leaves the anchor's horizontal screen offset free on both sides.
 */
class DropDownLayoutListener: View.OnLayoutChangeListener {
    val anchor: View
    val searchView: AutoCompleteTextView
    val activity: MainActivity

    constructor(anchor: View, searchView: AutoCompleteTextView, activity: MainActivity) {
        this.anchor = anchor
        this.searchView = searchView
        this.activity = activity
    }

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val coords = IntArray(2)
        anchor.getLocationOnScreen(coords)
        val anchorX = coords[0]
        val searchButtonX: Int =
            anchorX + searchView.getDropDownHorizontalOffset()
        val displaySize = Rect()
        activity.windowManager.defaultDisplay.getRectSize(displaySize)
        // The anchor's start offset is taken off both sides: on a 1080-pixel display with the
        // anchor at x=40 and a drop-down offset of 0, the width is 1080 - 80 = 1000.
        val width = displaySize.width() - searchButtonX * 2
        searchView.setDropDownWidth(width)
        // R here is the appcompat library's resource class, so this is appcompat's search text id,
        // not one of the app's own ids.
        searchView.setDropDownAnchor(R.id.search_src_text)
    }
}
