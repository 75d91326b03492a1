package app.ui2

import android.os.Bundle
import app.util.AppUtils
import com.cydaria.MainActivity

suspend fun openSearchCoroutine2(
    activity: MainActivity,
    searchUrl: String,
    forceSearch: Boolean,
    playlistId: Long?,
    searchType: Int,
    page: Int?,
    initialTab: Int
): Boolean {
    val viewPager = activity.viewPager!!
    viewPager.setCurrentItem(AppUtils.getApp().tabIndexes()[0])
    val hostedFragment = activity.newSearchFragment()
    val extras = Bundle()
    extras.putString("keyword", "hearthis_path://$searchUrl")
    // Type 5 is stored when forceSearch is set and 1 otherwise; a null playlist id is stored as
    // -1.
    extras.putInt("type", if (forceSearch) 5 else 1)

    extras.putLong("id", playlistId ?: -1L)
    extras.putInt("searchType", searchType)
    // A null page throws here.
    extras.putInt("page", page!!)
    hostedFragment.a0(extras)
    val selectedTab = AppUtils.getApp().tabIndexes()[0]
    return if (initialTab == selectedTab) activity.homeFragment!!.replaceHostedFragment(hostedFragment)
    else activity.downloadFragment!!.replaceHostedFragment(hostedFragment)
}
