/*
 * Moves the view pager to the item named by the first entry of the tab positions, then sets on the
 * home tab a new search fragment whose arguments carry searchType 3.
 */
package com.cydaria

import android.os.Bundle
import app.ui.handlers.AppHolder

suspend fun showLiveResultsTab(
    activity: MainActivity,
    keyword: String?,
    isAll: Boolean,
    id: Long,
    page: Int,
) {
    activity.viewPager!!.setCurrentItem(AppHolder.getInstance().tabPositions()[0])

    val fragment = activity.createSearchFragment()
    val args = Bundle()
    args.putString("keyword", keyword)
    // type is 5 when isAll is true, otherwise 1.
    args.putInt("type", if (isAll) 5 else 1)
    args.putLong("id", id)
    args.putInt("searchType", 3)
    args.putInt("page", page)
    fragment.h0(args)
    activity.homeTab!!.setFragment(fragment)
}
