/*
 * Builds the search fragment's argument bundle from the keyword, source, ids and an auto-play
 * flag, then swaps the fragment into the home fragment; homeFragment must already be non-null.
 */
package app.ui2

import android.os.Bundle
import com.cydaria.MainActivity

suspend fun openSearchAutoPlayCoroutine(
    activity: MainActivity,
    keyword: String,
    isYouTube: Boolean,
    playlistId: Long,
    videoId: String?,
    autoPlay: Boolean
) {
    val fragment = activity.newSearchFragment()
    val args = Bundle().apply {
        putString("keyword", keyword)
        putInt("type", if (isYouTube) 5 else 1)
        putInt("sub_type", 17)
        putLong("id", playlistId)
        putInt("searchType", 2)
        // The videoId value is stored under the playlistId key, so the receiving fragment reads it
        // by that name.
        putString("playlistId", videoId)
        putBoolean("autostartplayall", autoPlay)
    }
    fragment.arguments = args
    activity.homeFragment!!.replaceHostedFragment(fragment)
}
