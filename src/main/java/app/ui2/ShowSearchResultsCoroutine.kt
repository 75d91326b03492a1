/*
 * Switches the pager to the first tab in the app's tab order, then places a new search fragment,
 * with its arguments bundle, in the home host fragment.
 */
package app.ui2

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cydaria.MainActivity
import app.util.AppUtils

class ShowSearchResultsCoroutine(
    private val activity: MainActivity,
    private val keyword: String?,
    private val isVideo: Boolean,
    private val itemId: Long,
    private val page: Int?,
) {
    suspend fun run() {
        activity.viewPager!!.setCurrentItem(AppUtils.getApp().tabOrder()[0])
        val future: Fragment = activity.newSearchFragment()
        val args: Bundle = Bundle()
        args.putString("keyword", keyword)
        // type is 5 when isVideo is true and 1 otherwise. A null page makes the !! below throw.
        args.putInt("type", if (isVideo) 5 else 1)
        args.putLong("id", itemId)
        args.putInt("searchType", 8)
        args.putInt("page", page!!)
        future.setArguments(args)
        activity.homeFragment!!.replaceHostedFragment(future)
    }
}
