/*
 * Switches the view pager to the tab listed first in tabOrder. It then installs a search fragment
 * whose arguments describe a SoundCloud search.
 */
package com.cydaria

import android.os.Bundle
import app.ui.handlers.AppHolder

internal class ShowSoundCloudSearchFragment(
    private val activity: MainActivity,
    private val keyword: String,
    private val noSongs: Boolean,
    private val id: Long,
    private val page: Int
) {
    suspend operator fun invoke() {
        activity.viewPager!!.setCurrentItem(AppHolder.instance.tabOrder().get(0))
        var searchFragment = activity.createSearchFragment()
        searchFragment.arguments = Bundle().apply {
            // The prefix is added back so the name matches the one used for the playlist lookup.
            putString("keyword", "soundcloud://${keyword}")
            putInt("type", if (noSongs) 5 else 1)
            putLong("id", id)
            putInt("searchType", 5)
            // page carries the song count from the caller, which is normalized to at least 1.
            putInt("page", page)
        }
        activity.homeTab!!.setFragment(searchFragment)
    }
}
