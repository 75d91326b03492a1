/*
 * Switches the activity's pager to the first tab position and builds a search fragment with a
 * Bundle holding keyword, type, id, searchType and page. It passes that Bundle to a0 and hosts the
 * fragment in the home fragment, leaving the scope unused.
 */
package app.ui2

import android.os.Bundle
import app.util.AppUtils
import com.cydaria.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class OpenSearchTask(
  private val activity: MainActivity,
  private val keyword: String,
  private val albumSearch: Boolean,
  private val id: Long,
  private val page: Int?,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    activity.viewPager!!.setCurrentItem(AppUtils.getApp().tabPositions()[0])
    val searchFragment = activity.newSearchFragment()
    val params: Bundle = Bundle()
    params.putString("keyword", keyword)
    params.putInt("type", if (albumSearch) 5 else 1)
    params.putLong("id", id)
    params.putInt("searchType", 0)
    // A null page throws here.
    params.putInt("page", page!!)
    searchFragment.a0(params)
    activity.homeFragment!!.replaceHostedFragment(searchFragment)
  }
}
