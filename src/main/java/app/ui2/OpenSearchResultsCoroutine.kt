/*
 * Follows the same steps as openSearchPageCoroutine: select the first page position, then host a
 * new search fragment, here with search type 11, a sub_type of 10, the playlistId repeated and no
 * page.
 */
package app.ui2

import android.os.Bundle
import app.util.AppUtils
import com.cydaria.MainActivity

suspend fun openSearchResultsCoroutine(
    activity: MainActivity,
    playlistId: String?,
    fromRadio: Boolean,
    resultRef: Long,
) {
    val app = AppUtils.getApp()
    val pageId = app.pagePositions().get(0)
    val viewPager = activity.viewPager
    viewPager!!.setCurrentItem(pageId)

    val fragment = activity.newSearchFragment()
    val args = Bundle()
    args.putString("keyword", playlistId)
    // fromRadio true gives type 5, false gives type 1.
    args.putInt("type", if (fromRadio) 5 else 1)
    args.putInt("sub_type", 10)
    args.putLong("id", resultRef)
    args.putInt("searchType", 11)
    args.putString("playlistId", playlistId)
    fragment.arguments = args
    val home = activity.homeFragment
    home!!.replaceHostedFragment(fragment)
}
