/*
 * Loads every video of a list of YouTube playlists, one playlist and one page at a time, and hands
 * all results to onDone together. Each loadNextPlaylist call starts a VideoListLoadTask for
 * playlists[currentIndex]. That task calls back onVideosLoaded, which either asks for the next
 * page or closes the playlist and moves currentIndex on. pendingItems, pageToken and currentIndex
 * are shared by these two methods, so only one task should run at a time.
 */
package app.youtube

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.MainActivity
import com.cydaria.yt.YouTubePlayList
import app.tracks.DispatchRunnable
import app.util2.AppTitleHelper
import app.util2.PlaylistPair

class PlaylistBatchLoader(
    activity: MainActivity,
    val playlists: ArrayList<YouTubePlayList>,
    val token: String?,
    val onDone: (Any?) -> Unit
) : PlaylistListenerBase {

    val context: Context = activity
    var pageToken: String = ""
    val collected = ArrayList<PlaylistPair>()
    var pendingItems = ArrayList<PlaylistTrack>()
    var currentIndex = 0
    var progressDialog: MaterialDialog? = null

    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted once, one second after construction; it is removed when the last playlist finishes or
     * when a VideoListLoadTask reports an error.
     */
    val timeoutRunnable = DispatchRunnable(this, 5)

    init {
        handler.postDelayed(timeoutRunnable, 1000)
    }

    /**
     * Requires currentIndex < playlists.size, so an empty playlists list throws here; the page
     * token reaches the request only through the URL the parser builds.
     */
    fun loadNextPlaylist() {
        val parser = YouTubeResponseParser()
        parser.maxResults = 50
        parser.nextPageToken = pageToken
        val task = VideoListLoadTask(
            context, this,
            parser.buildPlaylistItemsUrl(playlists[currentIndex].title)
        )
        task.execute(
            parser.buildPlaylistItemsUrl(playlists[currentIndex].id),
            pageToken,
            token
        )
    }

    fun onVideosLoaded(items: ArrayList<PlaylistTrack>, nextPageToken: String, isLoadingCanceled: Boolean) {
        if (isLoadingCanceled) return
        pendingItems.addAll(items)
        // An empty page token means the current playlist has no more pages
        if (nextPageToken == "") {
            // Resets to empty so that the next playlist starts at its first page.
            pageToken = nextPageToken
            val playlist = playlists[currentIndex]
            if (AppTitleHelper.isCommonClass) {
                val sizee = pendingItems.size
            }
            collected.add(PlaylistPair(playlist, pendingItems))
            // A fresh list keeps the finished pair's tracks apart from the next playlist's pages.
            pendingItems = ArrayList()
            currentIndex++
            if (currentIndex < playlists.size) {
                loadNextPlaylist()
            } else {
                handler.removeCallbacks(timeoutRunnable)
                progressDialog?.dismiss()
                onDone.invoke(collected)
            }
        } else {
            pageToken = nextPageToken
            loadNextPlaylist()
        }
    }
}
