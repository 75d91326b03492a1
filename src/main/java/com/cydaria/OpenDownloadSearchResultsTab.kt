/*
 * Moves the pager to the first tab position and puts a new search fragment, built from a path and
 * listing details, into either the home or the download tab.
 */
package com.cydaria

import android.os.Bundle
import app.ui.handlers.AppHolder

fun openDownloadSearchResultsTab(
    activity: MainActivity,
    path: String,
    isAlbum: Boolean,
    chartId: Long?,
    searchType: Int,
    pages: Int,
    tabId: Int
): Boolean {
    // The pager and the chosen tab are force-unwrapped, so they must already exist.
    val tabs = activity.viewPager!!
    tabs.currentItem = AppHolder.getInstance().tabPositions()[0]

    val frag = activity.createSearchFragment()
    val args = Bundle().apply {
        putString("keyword", "hearthis_path://$path")
        putInt("type", if (isAlbum) 5 else 1)
        putLong("id", chartId ?: -1L)
        putInt("searchType", searchType)
        putInt("page", pages)
    }
    frag.arguments = args

    // The home tab is used only when tabId equals the first tab position, and the setFragment
    // result is returned.
    return if (tabId == AppHolder.getInstance().tabPositions()[0]) {
        activity.homeTab!!.setFragment(frag)
    } else {
        activity.downloadTab!!.setFragment(frag)
    }
}
