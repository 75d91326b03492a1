/*
 * Opens a search fragment inside the home fragment with the keyword, a type of 5 for YouTube or 1
 * otherwise, the playlist id and the videoId under the playlistId key; homeFragment must be
 * non-null.
 */
package app.ui2

import android.os.Bundle
import com.cydaria.MainActivity

suspend fun openSearchFragmentCoroutine(
    activity: MainActivity,
    keyword: String,
    isYouTube: Boolean,
    playlistId: Long,
    videoId: String?
) {
    val fragment = activity.newSearchFragment()
    val args = Bundle().apply {
        putString("keyword", keyword)
        putInt("type", if (isYouTube) 5 else 1)
        putLong("id", playlistId)
        putInt("searchType", 2)
        putString("playlistId", videoId)
    }
    fragment.arguments = args
    activity.homeFragment!!.replaceHostedFragment(fragment)
}
