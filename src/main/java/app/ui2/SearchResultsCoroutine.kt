package app.ui2

import android.os.Bundle
import app.util.AppUtils
import com.cydaria.MainActivity

suspend fun searchResultsCoroutine(activity: MainActivity, url: String?, type: Boolean, id: Long,  page: Int) {
    // The pager switches to index 0 of the tab indices first, then the fragment replaces whatever
    // the home fragment hosts.
    activity.viewPager!!.currentItem = AppUtils.getApp().tabIndices()[0]
    val frag = activity.newSearchFragment()
    val args = Bundle()
    args.putString("keyword", "soundcloud://${url}")
    // type stores 5 when the flag is true and 1 otherwise. searchType is fixed at 5.
    args.putInt("type", if (type) 5 else 1)
    args.putLong("id", id)
    args.putInt("searchType", 5)
    args.putInt("page", page)
    frag.a0(args)
    activity.homeFragment!!.replaceHostedFragment(frag)
}
