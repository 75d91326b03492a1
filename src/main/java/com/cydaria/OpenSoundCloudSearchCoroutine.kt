package com.cydaria

import database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OpenSoundCloudSearchCoroutine(
    private val keyword: String,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        val id = AppDatabase.findPlaylistIdByName("soundcloud://${keyword}")
        // -1 marks a playlist that was not found
        val playlistId = id?.let { MainActivity.checkRefreshInterval(activity, it, null) } ?: -1L
        val noSongs = playlistId == -1L
        // A missing playlist skips the count query and uses 1.
        var songIds = if (noSongs) 1 else AppDatabase.instance.playlistDao().countSongsIn(playlistId)
        // Null, -1 and 0 all become 1, so the page passed on is always at least 1.
        if (songIds == null || songIds == -1 || songIds == 0) {
            songIds = 1
        }
        withContext(Dispatchers.Main) {
            ShowSoundCloudSearchFragment(
                activity,
                keyword,
                noSongs,
                playlistId,
                songIds
            )()
        }
    }
}
