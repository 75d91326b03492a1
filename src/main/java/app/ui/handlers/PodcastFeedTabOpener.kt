/*
 * Opens a search fragment for a podcast feed. It resolves feedUrl to a stored playlist in the
 * calling coroutine, then on the main thread fills the fragment arguments. It leaves placement to
 * showTabWithFragment, which receives the caller's tab index.
 */
package app.ui.handlers

import android.os.Bundle
import app.storage.LibraryRepository
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PodcastFeedTabOpener(
    private val feedUrl: String?,
    private val activity: MainActivity,
    private val tabIndex: Int
) {
    suspend fun open() {
        // A null feedUrl skips the lookup, which leaves isInDb false and the id at -1.
        val playlistId = feedUrl?.let { url ->
            LibraryRepository.findPlaylistIdByName(url)?.let { playlistId ->
                MainActivity.checkRefreshInterval(activity, playlistId, null)
            }
        }

        // -1 marks a playlist that is not stored in the database
        val isInDb = playlistId != null && playlistId != -1L
        val playlistIdValue = playlistId ?: -1L

        withContext(Dispatchers.Main) {
            PodcastFeedFragmentLoader(
                activity,
                feedUrl,
                isInDb,
                playlistIdValue,
                tabIndex
            ).load()
        }
    }

    private class PodcastFeedFragmentLoader(
        private val activity: MainActivity,
        private val keyword: String?,
        private val isInDb: Boolean,
        private val playlistIdValue: Long,
        private val tabIndex: Int
    ) {
        fun load() {
            val fragment = activity.createSearchFragment()
            val data = Bundle()
            // The feed url is written under both "keyword" and "playlistId", so a null feedUrl
            // makes both of them null.
            data.putString("keyword", keyword)
            data.putInt("type", if(isInDb) 1 else 5)
            data.putInt("sub_type", 10)
            data.putLong("id", playlistIdValue)
            data.putInt("searchType", 11)
            data.putString("playlistId", keyword)
            fragment.arguments = data

            // The tab is chosen by the activity from tabIndex, while the other openers pick a tab
            // themselves.
            activity.showTabWithFragment(tabIndex, fragment)
        }
    }
}
