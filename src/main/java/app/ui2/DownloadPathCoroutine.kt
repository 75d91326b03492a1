package app.ui2

import android.os.Bundle
import app.util.AppUtils
import com.cydaria.MainActivity

suspend fun downloadPathCoroutine(activity: MainActivity, url: String?, type: Boolean, id: Long, page: Int, t: Int) {
    val frag = activity.newSearchFragment()
    val args = Bundle()
    args.putString("keyword", "download_path://${url}")
    // A true flag stores 5 and a false flag stores 1. searchType is fixed at 7 here.
    args.putInt("type", if (type) 5 else 1)
    args.putLong("id", id)
    args.putInt("searchType", 7)
    args.putInt("page", page)
    frag.a0(args)
    // If t equals index 1 of the app's tab indices, the fragment goes to the download host. Any
    // other value moves the pager to index 0 and uses the home host. Each !! throws if that view
    // is still null.
    if (t == AppUtils.getApp().tabIndices()[1]) {
        activity.downloadFragment!!.replaceHostedFragment(frag)
    } else {
        activity.viewPager!!.currentItem = AppUtils.getApp().tabIndices()[0]
        activity.homeFragment!!.replaceHostedFragment(frag)
    }
}
