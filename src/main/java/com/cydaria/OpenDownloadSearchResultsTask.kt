/*
 * Looks up a stored chart for a path, works out a search type from its saved continuation and a
 * page count from its song count, then opens the results tab on the main thread.
 */
package com.cydaria

import app.download.AppConfig
import database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun openDownloadSearchResultsTask(
    path: String,
    activity: MainActivity,
    tabId: Int
) {
    try {
        val key = "hearthis_path://$path"
        // The key matches the keyword string the tab stores, so the lookup and the fragment refer
        // to the same name.
        val chartId = AppDatabase.findIdByName(key)?.let {
            MainActivity.checkRefreshInterval(activity, it, null)
        }

        val playlistContinuation = chartId?.let { AppDatabase.database.playlistDao().getContinuation(it) }
        // A missing or finished continuation keeps the default search type
        val searchType = if (playlistContinuation.isNullOrBlank() ||
            playlistContinuation == "{\"h\":\"end\",\"i\":\"\"}" ||
            playlistContinuation == "end"
        ) {
            12
        } else {
            // Malformed continuation JSON falls back to 12, so the tab still opens.
            try {
                // Type 9 is used only when the continuation's h field contains the playlists path
                // root, and any other h gives 12.
                val h = JSONObject(playlistContinuation).getString("h")
                if (h.contains(AppConfig.PathRoots.getPlaylistsPath())) 9 else 12
            } catch (e: JSONException) {
                12
            }
        }

        // Only a -1 from checkRefreshInterval counts as an album, so a null chartId does not.
        val isAlbum = chartId == -1L
        // Non-album charts use their song count, and a null, 0 or -1 count becomes 1. For example,
        // a count of 0 gives 1 page and a count of 7 gives 7.
        val pages = when {
            isAlbum -> 1
            chartId != null -> AppDatabase.database.playlistDao().countSongsIn(chartId) ?: 1
            else -> 1
        }.let { if (it == -1 || it == 0) 1 else it }

        // The tab changes views, so it is opened on Dispatchers.Main.
        withContext(Dispatchers.Main) {
            openDownloadSearchResultsTab(
                activity,
                path,
                isAlbum,
                chartId,
                searchType,
                pages,
                tabId
            )
        }
    } catch (e: JSONException) {
        // ignored
    }
}
