/*
 * Resolves a playlist id string in the calling coroutine and opens a search fragment for it in the
 * home tab on the main thread. It also carries a flag for starting play-all. Its arguments match
 * PlaylistSearchTabOpener except for an added sub_type of 17 and the "autostartplayall" boolean.
 */
package app.ui.handlers

import android.os.Bundle
import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TwoControlsPlaylistTabOpener(
    private val playlistId: String?,
    private val activity: MainActivity,
    private val keyword: String,
    private val autoStartPlayAll: Boolean
) {
    suspend fun open() {
        // This local Long? shadows the String? property of the same name. A null property, or a
        // name with no stored playlist, leaves it null.
        val playlistId = playlistId?.let { url ->
            LibraryRepository.findPlaylistIdByName(url)?.let { playlistId ->
                MainActivity.checkRefreshInterval(activity, playlistId, null)
            }
        }

        // -1 marks a playlist that is not stored in the database
        val isInDb = playlistId != null && playlistId != -1L
        val playlistIdValue = playlistId ?: -1L

        withContext(Dispatchers.Main) {
            TwoControlsPlaylistFragmentLoader(
                activity,
                keyword,
                isInDb,
                playlistIdValue,
                this@TwoControlsPlaylistTabOpener.playlistId,
                autoStartPlayAll
            ).load()
        }
    }

    private class TwoControlsPlaylistFragmentLoader(
        private val activity: MainActivity,
        private val keyword: String,
        private val isInDb: Boolean,
        private val playlistIdValue: Long,
        private val playlistId: String?,
        private val autoStartPlayAll: Boolean
    ) {
        fun load() {
            val tmpSearchFragment = activity.createSearchFragment()
            val data = Bundle()
            data.putString("keyword", keyword)
            data.putInt("type", if(isInDb) 1 else 5)
            data.putInt("sub_type", 17)
            data.putLong("id", playlistIdValue)
            data.putInt("searchType", 2)
            data.putString("playlistId", playlistId)
            // The caller's flag is passed through unchanged for the fragment to read.
            data.putBoolean("autostartplayall", autoStartPlayAll)
            tmpSearchFragment.arguments = data
            activity.homeTab!!.setFragment(tmpSearchFragment)
        }
    }
}
