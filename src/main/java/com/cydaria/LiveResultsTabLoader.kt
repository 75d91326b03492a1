/*
 * Resolves the keyword to an id and a song count, then opens the live results tab with them on the
 * main thread.
 */
package com.cydaria

import data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openSearchLiveResultsInTab(keyword: String?, activity: MainActivity) {
    // A null keyword, no stored id, or a null from checkRefreshInterval each leave id null.
    val id = keyword?.let { AppDatabase.findIdByKeyword(it)?.let { activity.checkRefreshInterval(it, null) } }
    val result = id ?: -1L

    // True only when no id resolved; the count query is then skipped, e.g. a null keyword gives
    // isAll true, id -1, page 1.
    val hasKnownCount = result == -1L
    val dbCount = if (hasKnownCount) 1 else AppDatabase.database.songDao().countSongsIn(result)
    // a missing, -1 or 0 page falls back to the first page
    val realCount = if (dbCount == null || dbCount == -1 || dbCount == 0) 1 else dbCount

    // The tab switch and fragment change touch views, so they must run on the main dispatcher.
    withContext(Dispatchers.Main) {
        showLiveResultsTab(activity, keyword, hasKnownCount, result, realCount)
    }
}
