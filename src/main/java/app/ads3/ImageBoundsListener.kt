package app.ads3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/** Enables adjustViewBounds on every ImageView added to the observed view group. */
class ImageBoundsListener : ViewGroup.OnHierarchyChangeListener {
    /**
     * Covers only direct children; ImageViews nested inside an added child group are not reached.
     */
    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) child.adjustViewBounds = true
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}
