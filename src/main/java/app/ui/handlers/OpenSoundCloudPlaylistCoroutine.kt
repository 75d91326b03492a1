package app.ui.handlers

import android.os.Bundle
import app.database.AppDatabase
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.actionOpenSoundCloudPlaylist(strippedUrlTail: String, query: String, autoStartPlayAll: Boolean) {
    val playlist = AppDatabase.findPlaylistIdByUrl("soundcloud://$strippedUrlTail")
    // The id is -1 both when no playlist is stored and when checkRefreshInterval returns null.
    val playlistId = if (playlist != null) {
        this@actionOpenSoundCloudPlaylist.checkRefreshInterval(playlist, strippedUrlTail)
    } else {
        null
    } ?: -1L

    val emptyPlaylist = playlistId == -1L
    withContext(Dispatchers.Main) {
        this@actionOpenSoundCloudPlaylist.homeTab!!.setFragment(this@actionOpenSoundCloudPlaylist.createSearchFragment().apply {
            arguments = Bundle().apply {
                putString("keyword", query)
                // Type 5 marks the no-id case; a resolved id uses type 1.
                putInt("type", if (emptyPlaylist) 5 else 1)
                putInt("sub_type", 17)
                putLong("id", playlistId)
                putInt("searchType", 6)
                putString("playlistId", "soundcloud://$strippedUrlTail")
                putBoolean("autostartplayall", autoStartPlayAll)
            }
        })
    }
}
