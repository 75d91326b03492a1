/*
 * Moves the pager to tabPositions()[0], builds search arguments into a Bundle and shows a new
 * search fragment in the home fragment; a null viewPager or homeFragment throws.
 */
package app.ui2

import android.os.Bundle
import app.util.AppUtils
import com.cydaria.MainActivity

fun openSearchCoroutine(
    activity: MainActivity,
    importUrl: String?,
    isLocalFile: Boolean,
    resolvedId: Long,
    skipSubType: Boolean,
    page: Int
) {
    (activity.viewPager!!).setCurrentItem(AppUtils.getApp().tabPositions()[0])

    val searchFragment = activity.newSearchFragment()
    val args = Bundle()
    args.putString("keyword", importUrl)
    // Local searches use type 5, others 1; callers pass id -1 in the local case.
    args.putInt("type", if (isLocalFile) 5 else 1)
    args.putLong("id", resolvedId)
    args.putInt("searchType", 1)
    if (!skipSubType) {
        args.putInt("sub_type", 10)
    }
    args.putInt("page", page)
    searchFragment.a0(args)
    activity.homeFragment!!.showFragment(searchFragment)
}
