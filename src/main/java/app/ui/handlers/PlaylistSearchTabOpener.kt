/*
 * Resolves a playlist id string to a stored playlist in the calling coroutine, then on the main
 * thread opens a search fragment for it in the home tab. The keyword is displayed as given and is
 * never used as the lookup key.
 */
package app.ui.handlers

import android.os.Bundle
import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistSearchTabOpener(private val playlistId: String?, private val activity: MainActivity, private val keyword: String) {
    suspend fun open() {
        // A null playlistId skips the lookup, so the fragment gets type 5 and id -1. This opener
        // passes the string as checkRefreshInterval's third argument, where the other openers pass
        // null.
        val dbPlaylistId = playlistId?.let { url ->
            LibraryRepository.findPlaylistIdByName(url)?.let { id ->
                MainActivity.checkRefreshInterval(activity, id, url)
            }
        }

        // -1 marks a playlist that is not stored in the database
        val isInDb = dbPlaylistId != null && dbPlaylistId != -1L
        val playlistIdValue = dbPlaylistId ?: -1L

        withContext(Dispatchers.Main) {
            PlaylistSearchFragmentLoader(
                activity,
                keyword,
                isInDb,
                playlistIdValue,
                playlistId
            ).load()
        }
    }

    private class PlaylistSearchFragmentLoader(
        private val activity: MainActivity,
        private val keyword: String,
        private val isInDb: Boolean,
        private val playlistIdValue: Long,
        private val playlistId: String?
    ) {
        fun load() {
            val tmpSearchFragment = activity.createSearchFragment()
            val data = Bundle()
            data.putString("keyword", keyword)
            data.putInt("type", if(isInDb) 1 else 5)
            data.putLong("id", playlistIdValue)
            data.putInt("searchType", 2)
            // The raw string, possibly null, is stored next to the resolved numeric id under "id".
            data.putString("playlistId", playlistId)
            tmpSearchFragment.arguments = data
            // The home tab is used whatever tab the user is on.
            activity.homeTab!!.setFragment(tmpSearchFragment)
        }
    }
}
