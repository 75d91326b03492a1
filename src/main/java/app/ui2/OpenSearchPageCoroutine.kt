/*
 * Switches the activity's pager to the first of the app's page positions, then has the home
 * fragment host a new search fragment whose arguments ask for search type 3 at a given page.
 */
package app.ui2

import android.os.Bundle
import app.util.AppUtils
import com.cydaria.MainActivity

suspend fun openSearchPageCoroutine(
    activity: MainActivity,
    playlistId: String?,
    fromRadio: Boolean,
    resultRef: Long,
    nextPageToken: Int?,
) {
    val app = AppUtils.getApp()
    val pageId = app.pagePositions().get(0)
    val viewPager = activity.viewPager
    viewPager!!.setCurrentItem(pageId)

    val fragment = activity.newSearchFragment()
    val args = Bundle()
    args.putString("keyword", playlistId)
    args.putInt("type", if (fromRadio) 5 else 1)
    args.putLong("id", resultRef)
    args.putInt("searchType", 3)
    // nextPageToken must not be null; a null value throws here, before any fragment is hosted.
    args.putInt("page", nextPageToken!!)
    fragment.arguments = args
    val home = activity.homeFragment
    home!!.replaceHostedFragment(fragment)
}
