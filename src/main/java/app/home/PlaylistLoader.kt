/*
 * Fetches one page of search tracks, records it as a playlist in the library database, replaces
 * the stored queue with the page and posts the result to the UI. In full mode a new playlist row
 * is inserted and its id becomes viewModel.sourceId. In compact mode the existing sourceId is
 * reused and its current queue is deleted first. Database work runs on the caller's dispatcher,
 * and only the final UI update switches to Dispatchers.Main.
 */
package app.home

import android.view.View
import android.widget.ProgressBar
import androidx.work.v_2
import app.media.query.PlaylistDao
import app.media.query.PlaylistNameTask
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.storage.LibraryRepository
import app.util.AppUtils
import com.cydaria.yt.YouTubePlayList
import com.bumptech.glide.c_2
import freemusic.player.R
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaylistLoader(
    private val viewModel: SearchFeedAdapter,
    private val progressBar: ProgressBar,
    private val emptyView: View,
) {

    suspend fun load() {
        // A null page skips all database work, but it still reaches PlaylistLoadUpdate, which then
        // hides the footer.
        val items = viewModel.fetchPage()
        if (items != null) {
            val playlistDao =
                LibraryRepository.database.musicRepository() as PlaylistDao
            if (!viewModel.compact) {
                // The first track's thumbnail goes into the new Playlist row; an empty page gives
                // an empty string.
                val str1 = if (!items.isEmpty()) {
                    items[0].thumbnail
                } else {
                    ""
                }
                val string =
                    AppUtils.getApp().getString(R.string.search_results)
                val playlistOwner =
                    PlaylistOwner.PLAYLIST_TYPE_SEARCH
                val youTubePlayList = YouTubePlayList(string)
                // Only source type 2 takes a value from v_2.g; other types, and a null result,
                // store an empty string.
                val str = if (viewModel.sourceType == 2) {
                    v_2.g(
                        viewModel.sourceType,
                        viewModel.query,
                        false
                    ) ?: ""
                } else {
                    ""
                }
                // The title falls back to a random UUID when YouTubePlayList leaves it null; the
                // count is the page size before queue replacement.
                val playlist = Playlist(
                    0,
                    (youTubePlayList.title ?: UUID.randomUUID().toString()),
                    (youTubePlayList.thumbnails ?: ""),
                    System.currentTimeMillis(),
                    playlistOwner.toString(),
                    null,
                    null,
                    str1,
                    youTubePlayList.id ?: "",
                    str,
                    3,
                    items.size
                )
                // The inserted id becomes the sourceId that every later database call in this
                // method uses.
                viewModel.sourceId = playlistDao.insertPlaylist(playlist)
            }
            // Both modes refresh the track count and write pageIndex through updateAddedCountById,
            // so a compact load updates the row it already has.
            playlistDao.updateTrackCountById(items.size, viewModel.sourceId)
            playlistDao.updateAddedCountById(viewModel.pageIndex, viewModel.sourceId)
            if (!viewModel.compact) {
                // Source type 2 queues a PlaylistNameTask with sourceUrl and other types use the
                // query; a null value queues nothing.
                if (viewModel.sourceType == 2) {
                    val sb = viewModel.sourceUrl
                    if (sb != null) {
                        c_2.o(
                            playlistDao.database,
                            PlaylistNameTask(
                                playlistDao,
                                sb,
                                viewModel.sourceId,
                                0
                            )
                        )
                    }
                } else {
                    val sb2 = viewModel.query
                    if (sb2 != null) {
                        // The query is bound as it is, so findPlaylistIdByName finds it again.
                        c_2.o(playlistDao.database, PlaylistNameTask(playlistDao, sb2, viewModel.sourceId, 0))
                    }
                }
            } else {
                // Compact mode clears the current queue for sourceId before the new items are
                // written.
                playlistDao.deleteCurrentQueue(viewModel.sourceId)
            }
            // The returned list replaces the page's contents in place, so the same ArrayList
            // handed to the UI holds the stored items.
            val replaced = LibraryRepository.replaceQueueItems(
                items,
                viewModel.sourceId,
                0
            )
            items.clear()
            items.addAll(replaced)
            if (items.isNotEmpty()) {
                val str2 = items[0].thumbnail
                if (str2 != null) {
                    // Quotes are doubled, then the thumbnail goes to PlaylistNameTask with flag 1.
                    val str3 = if (str2.contains("'")) str2.replace("'", "''") else str2
                    c_2.o(playlistDao.database, PlaylistNameTask(playlistDao, str3, viewModel.sourceId, 1))
                }
            }
        }
        // This runs in both cases, so the progress bar is hidden even when no page came back.
        withContext(Dispatchers.Main) { PlaylistLoadUpdate(viewModel, items, progressBar, emptyView).update() }
    }
}
