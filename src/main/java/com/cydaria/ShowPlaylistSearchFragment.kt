/*
 * Builds a search fragment whose argument Bundle describes a playlist search, then installs it in
 * the home tab.
 */
package com.cydaria

import android.os.Bundle

internal class ShowPlaylistSearchFragment(
    private val activity: MainActivity,
    private val keyword: String?,
    private val noSongs: Boolean,
    private val id: Long,
    private val path: String?,
    private val playAll: Boolean
) {
    suspend operator fun invoke() {
        var searchFragment = activity.createSearchFragment()
        searchFragment.arguments = Bundle().apply {
            putString("keyword", keyword)
            // type is 5 when no playlist was found and 1 otherwise.
            putInt("type", if (noSongs) 5 else 1)
            putInt("sub_type", 10)
            putLong("id", id)
            putInt("searchType", 2)
            putString("playlistId", path)
            putBoolean("autostartplayall", playAll)
        }
        // homeTab must already be set, or the !! throws a NullPointerException.
        activity.homeTab!!.setFragment(searchFragment)
    }
}
