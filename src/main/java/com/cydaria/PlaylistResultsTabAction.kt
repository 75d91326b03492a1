/*
 * Moves the view pager to the first listed tab position, then sets on the home tab a new search
 * fragment with searchType 1, adding sub_type 10 only for non-YouTube searches.
 */
package com.cydaria

import android.os.Bundle
import app.ui.handlers.AppHolder

suspend fun showPlaylistResultsTab(
    activity: MainActivity,
    keyword: String?,
    isAll: Boolean,
    id: Long,
    isYouTube: Boolean,
    page: Int,
) {
    activity.viewPager!!.setCurrentItem(AppHolder.getInstance().tabPositions()[0])

    val fragment = activity.createSearchFragment()
    val args = Bundle()
    args.putString("keyword", keyword)
    args.putInt("type", if (isAll) 5 else 1)
    args.putLong("id", id)
    args.putInt("searchType", 1)
    // With isYouTube true the bundle has no sub_type key at all.
    if (!isYouTube) {
        args.putInt("sub_type", 10)
    }
    args.putInt("page", page)
    fragment.h0(args)
    activity.homeTab!!.setFragment(fragment)
}
