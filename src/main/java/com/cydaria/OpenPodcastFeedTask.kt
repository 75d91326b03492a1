/*
 * Resolves a feed URL to a chart id, then opens the podcast tab on the main thread.
 */
package com.cydaria

import database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openPodcastFeedTask(
    feedUrl: String?,
    activity: MainActivity
) {
    // A null URL, an unknown name or a null refresh result all give -1, which makes isAlbum true.
    val chartId = feedUrl
        ?.let { AppDatabase.findIdByName(it) }
        ?.let { MainActivity.checkRefreshInterval(activity, it, null) }
        ?: -1L

    val isAlbum = chartId == -1L

    withContext(Dispatchers.Main) {
        openPodcastFeedTab(activity, feedUrl, isAlbum, chartId)
    }
}
