/*
 * Packs the search arguments into a Bundle for a new search fragment from the host, then shows
 * that fragment inside the home fragment.
 */
package app.ui2

import android.os.Bundle
import com.cydaria.MainActivity

fun SearchBundleCoroutine(
    host: MainActivity,
    playlistId: String?,
    unknownPlaylistId: Boolean,
    localId: Long,
    trackUri: String?,
    shuffleFlag: Boolean
) {
    // An unresolved playlist makes type 5 instead of 1; for example, -1 from a resolver gives type
    // 5 with id -1.
    val searchType = if (unknownPlaylistId) 5 else 1
    val mSearch = host.newSearchFragment()
    val mBundle = Bundle()
    mBundle.putString("keyword", playlistId)
    mBundle.putInt("type", searchType)
    mBundle.putInt("sub_type", 10)
    mBundle.putLong("id", localId)

    mBundle.putInt("searchType", 2)
    // Callers pass the filter as playlistId and the playlist name as trackUri. So "keyword" holds
    // the filter and "playlistId" holds the name.
    mBundle.putString("playlistId", trackUri)

    mBundle.putBoolean("autostartplayall", shuffleFlag)
    mSearch.a0(mBundle)
    // homeFragment is force-unwrapped, so the host must already have one.
    host.homeFragment!!.replaceHostedFragment(mSearch)
}
