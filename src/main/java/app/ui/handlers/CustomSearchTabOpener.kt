/*
 * Finds the stored playlist for a download-path keyword and counts its songs in the calling
 * coroutine, then switches to the main thread to open a search fragment. The loader only builds
 * arguments and places the fragment, so it depends on open() having already moved to
 * Dispatchers.Main. The fragment goes to the download tab or the home tab.
 */
package app.ui.handlers

import android.os.Bundle
import app.playlist.db.AppDatabase
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CustomSearchTabOpener(private val keyword: String, private val activity: MainActivity, private val tabIndex: Int) {
    suspend fun open() {
        val playlistId = AppDatabase.findPlaylistId("download_path://" + keyword)?.let { playlistId ->
            MainActivity.checkRefreshInterval(activity, playlistId, null)
        }

        // -1 marks a playlist that is not stored in the database
        val isInDb = playlistId != null && playlistId != -1L
        val playlistIdValue = playlistId ?: -1L

        // Only a playlist stored in the database is counted; any other case uses 1.
        val tmpDBCount = if (isInDb) {
            AppDatabase.database.playlistDao().countSongsIn(playlistIdValue)
        } else {
            1
        }
        // A count of 0, -1 or null becomes page 1. For example, 0 songs gives page 1 and 42 songs
        // gives page 42.
        val tmpPageNb = if (tmpDBCount == -1 || tmpDBCount == 0 || tmpDBCount == null)
            1
        else
            tmpDBCount

        withContext(Dispatchers.Main) {
            CustomSearchTabFragmentLoader(
                activity,
                keyword,
                isInDb,
                playlistIdValue,
                tmpPageNb,
                tabIndex).load()
        }
    }

    private class CustomSearchTabFragmentLoader(
        private val activity: MainActivity,
        private val keyword: String,
        private val isInDb: Boolean,
        private val playlistIdValue: Long,
        private val tmpPageNb: Int,
        private val tabIndex: Int
    ) {
        fun load() {
            val tmpSearchFragment = activity.createSearchFragment()
            val data = Bundle()
            data.putString("keyword", "download_path://" + keyword)
            data.putInt("type", if(isInDb) 1 else 5)
            data.putLong("id", playlistIdValue)
            data.putInt("searchType", 7)
            data.putInt("page", tmpPageNb)
            tmpSearchFragment.arguments = data

            // A tabIndex equal to tabIndices()[1] keeps the current page and fills downloadTab.
            // Any other index first moves the pager to tabIndices()[0] and then fills homeTab.
            val downloadTabIndex = AppHolder.instance.tabIndices()[1]
            if (tabIndex == downloadTabIndex)
                activity.downloadTab!!.setFragment(tmpSearchFragment)
            else {
                activity.viewPager!!.setCurrentItem(AppHolder.instance.tabIndices()[0])
                activity.homeTab!!.setFragment(tmpSearchFragment)
            }
        }
    }
}
