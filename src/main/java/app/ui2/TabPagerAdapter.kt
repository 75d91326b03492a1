/*
 * Supplies ViewPager pages as fragments, one for each non-negative flavor id the app reports.
 * Attach, add and detach operations are batched into one shared BackStackRecord, which
 * finishUpdate commits and then clears. A page whose "android:switcher:<containerId>:<position>"
 * tag is already known is reattached; otherwise the preallocated fragment for that position is
 * added. setPrimaryItem moves the c0/d0 true flags to the current page.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util.AppUtils
import pager.PagerAdapter

class TabPagerAdapter constructor(private val fragmentManager: FragmentManager) : PagerAdapter() {
    private val count: Int
    private val fragments: Array<Fragment>
    private val pageTitles: Array<String>
    init {
        // Negative ids are dropped, so [0, -1, 2] gives count 2.
        val flavorIds: IntArray = AppUtils.getApp().getFlavorIds()
        val list: MutableList<Int> = ArrayList()
        for (flavorId in flavorIds) {
            if (flavorId >= 0) {
                list.add(flavorId)
            }
        }
        count = list.size
        // Pages start as plain Fragment instances and titles as empty strings, and nothing here
        // fills them in.
        fragments = Array(count) { Fragment() }
        pageTitles = Array(count) { "" }
    }

    private var currentPrimaryItem: Fragment? = null
    private var currentTransaction: BackStackRecord? = null

    override fun destroyItem(container: ViewGroup, obj: Any) {
        val v: Fragment = obj as Fragment
        // Opens the shared transaction on first use; later calls in the same update reuse it until
        // finishUpdate.
        if (currentTransaction == null) currentTransaction = BackStackRecord(fragmentManager)

        val c: BackStackRecord = currentTransaction!!
        val s: FragmentManager? = v.s
        // A fragment bound to a different manager is rejected with IllegalStateException instead
        // of having an operation queued.
        if (s != null && s !== c.p) {
            throw IllegalStateException(
                "Cannot detach Fragment attached to a different FragmentManager. " + "Fragment " + v.toString() + " is already attached to a FragmentManager."
            )
        }
        // Queues an operation with code 6 for this fragment; instantiateItem uses code 7 for an
        // existing one.
        c.b(androidx.fragment.app.v0_2(6, v))
        // Dropping the reference stops a later setPrimaryItem from resetting the flags of a
        // removed page.
        if (v == currentPrimaryItem) {
            currentPrimaryItem = null
        }
    }

    override fun finishUpdate() {
        val currentTransaction1: BackStackRecord? = currentTransaction
        if (currentTransaction1 != null) {
            // The flag blocks a reentrant commit and is reset in finally even if the commit
            // throws.
            if (!inFinishUpdate) {
                try {
                    inFinishUpdate = true
                    val c: BackStackRecord = currentTransaction1
                    if (c.g) {
                        throw IllegalStateException("This transaction is already being added to the back stack")
                    }
                    c.p.y(c, true)
                } finally {
                    inFinishUpdate = false
                }
            }
            // Cleared even when the commit was skipped, so the next update starts a fresh
            // transaction.
            currentTransaction = null
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(i: Int): CharSequence {
        return pageTitles[i]
    }

    override fun instantiateItem(i: Int, container: ViewGroup): Any {
        val c: BackStackRecord? = currentTransaction
        if (c == null) currentTransaction = BackStackRecord(fragmentManager)

        val viewId: Long = i.toLong()
        // With container id 42 and position 3 the tag is "android:switcher:42:3", so reattaching
        // depends on the container keeping the same id.
        val name = "android:switcher:" + container.getId() + ":" + viewId
        val fragment: Fragment? = fragmentManager.C(name)

        val fragment2: Fragment

        if (fragment != null) {
            currentTransaction!!.b(androidx.fragment.app.v0_2(7, fragment))
            fragment2 = fragment
        } else {
            fragment2 = fragments[i]
            // The new fragment is added under the same tag so that the next lookup finds it.
            currentTransaction!!.e(container.getId(), fragment2, "android:switcher:" + container.getId() + ":" + viewId, 1)
        }
        // Every page except the primary gets c0(false) and d0(false); only setPrimaryItem sets
        // them to true.
        if (fragment2 !== this.currentPrimaryItem) {
            fragment2.c0(false)
            fragment2.d0(false)
        }
        return fragment2
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Compares the fragment's H with the page view by identity.
        return (obj as Fragment).H === view
    }

    /**
     * No state is kept here; after recreation, pages are found again by their tags.
     */
    override fun restoreState() {
    }

    override fun saveState() {
    }

    override fun setPrimaryItem(obj: Any) {
        val fragment: Fragment = obj as Fragment
        val v: Fragment? = currentPrimaryItem
        // Repeated calls for the current primary page change nothing.
        if (fragment !== v) {
            if (v != null) {
                v!!.c0(false)
                v!!.d0(false)
            }
            fragment.c0(true)
            fragment.d0(true)
            currentPrimaryItem = fragment
        }
    }

    override fun startUpdate(container: ViewGroup) {
        // -1 is View.NO_ID, and the page tags embed the container id, so a pager without an id is
        // rejected.
        if (container.getId() == -1) {
            throw IllegalStateException(
                "ViewPager with adapter " + this as Any + " requires a view id"
            )
        }
    }

    private var inFinishUpdate: Boolean = false
}
