/*
 * Resolves an optional keyword to a saved playlist id and opens a playlist search fragment for it
 * on the main thread. The id comes from AppDatabase.findPlaylistIdByName and then goes through
 * MainActivity.checkRefreshInterval.
 */
package com.cydaria

import database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OpenSearchPlaylistCoroutine(
    private val keyword: String?,
    private val activity: MainActivity,
    private val path: String?,
    private val playAll: Boolean
) {
    suspend operator fun invoke() {
        // A null keyword, an unknown name, or a null from checkRefreshInterval all leave id null.
        val id = keyword?.let {
            AppDatabase.findPlaylistIdByName(it)?.let { id ->
                MainActivity.checkRefreshInterval(activity, id, keyword)
            }
        }
        // -1 marks a playlist that was not found
        val playlistId = id ?: -1L
        // noSongs is true exactly when the id fell back to -1.
        val noSongs = playlistId == -1L
        withContext(Dispatchers.Main) {
            ShowPlaylistSearchFragment(
                activity,
                path,
                noSongs,
                playlistId,
                keyword,
                playAll
            )()
        }
    }
}
