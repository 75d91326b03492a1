/*
 * Moves the pager to the first tab position and always loads a search fragment for a feed URL into
 * the home tab, with a fixed sub_type and searchType.
 */
package com.cydaria

import android.os.Bundle
import app.ui.handlers.AppHolder

fun openPodcastFeedTab(
    activity: MainActivity,
    feedUrl: String?,
    isAlbum: Boolean,
    chartId: Long
) {
    val tabs = activity.viewPager!!
    tabs.currentItem = AppHolder.getInstance().tabPositions()[0]

    val frag = activity.createSearchFragment()
    val args = Bundle().apply {
        // The feed URL serves as both keyword and playlistId, and a null URL is stored as null in
        // both.
        putString("keyword", feedUrl)
        putInt("type", if (isAlbum) 5 else 1)
        putInt("sub_type", 10)
        putLong("id", chartId)
        putInt("searchType", 11)
        putString("playlistId", feedUrl)
    }
    frag.arguments = args

    activity.homeTab!!.setFragment(frag)
}
