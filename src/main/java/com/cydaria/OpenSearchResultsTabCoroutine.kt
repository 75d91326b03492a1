/*
 * Looks up the playlist named by the keyword and counts its songs. It then opens a search results
 * tab on the main thread with that id and count.
 */
package com.cydaria

import database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OpenSearchResultsTabCoroutine(
    private val keyword: String,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        val id = AppDatabase.findPlaylistIdByName(keyword)
        // -1 marks a playlist that was not found
        val playlistId = id?.let { MainActivity.checkRefreshInterval(activity, it, null) } ?: -1L
        val noSongs = playlistId == -1L
        // With no playlist the database is not queried and the count starts at 1.
        var songIds: Int? = if (noSongs) 1 else AppDatabase.instance.playlistDao().countSongsIn(playlistId)
        // Null, -1 and 0 all become 1, so an empty playlist with count 0 is passed as 1.
        if (songIds == null || songIds == -1 || songIds == 0) {
            songIds = 1
        }
        withContext(Dispatchers.Main) {
            SearchResultsTabAction(activity, keyword, noSongs, playlistId, songIds)()
        }
    }
}
