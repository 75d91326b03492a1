/*
 * Waits for a layout pass, then either hands tag 0 to a_2.a with a view and a frame, or, for any
 * other tag, checks whether the decor view holds a view matching the given overflow description.
 * The first time such a view appears, the activity's overflowMenuShown flag is set so later layout
 * passes skip the work, and at most one pending action is consumed: a search query first, then a
 * shared query, then a URL opened through a view intent.
 */
package com.applovin.impl.a.a

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.cydaria.MainActivity

/**
 * Global layout listener that runs one of several handlers, chosen by [a], on [b], [c] and [d].
 */
class d_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: KeyEvent.Callback?,
    @JvmField val a: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (a) {
            0 -> a_2.a(b as a_2, c as View, d as FrameLayout)
            else -> {
                val decorView = b as ViewGroup
                val overflowDescription = c as String
                val activity = d as MainActivity
                val list = ArrayList<View>()
                // Looks up views by content description
                decorView.findViewsWithText(list, overflowDescription, 2)
                // The flag is set before any action runs, so the handler acts once even though the
                // listener fires on every layout pass.
                if (!list.isEmpty() && !activity.overflowMenuShown) {
                    activity.overflowMenuShown = true
                    activity.onOverflowMenuShown()
                    val pendingSearchQuery = activity.pendingSearchQuery
                    if (pendingSearchQuery != null) {
                        activity.pendingSearchQuery = null
                        activity.runSearch(pendingSearchQuery)
                    } else {
                        val pendingSharedQuery = activity.pendingSharedQuery
                        if (pendingSharedQuery != null) {
                            activity.pendingSharedQuery = null
                            activity.runSearch(pendingSharedQuery)
                        } else {
                            val pendingUrl = activity.pendingUrl
                            if (pendingUrl != null) {
                                activity.pendingUrl = null
                                val uri = Uri.parse(pendingUrl)
                                val intent = Intent("android.intent.action.VIEW", uri).setFlags(268435456)
                                // The intent is started only if some activity resolves it;
                                // otherwise the URL is dropped, already cleared from pendingUrl.
                                if (intent.resolveActivity(activity.packageManager) != null) {
                                    activity.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
