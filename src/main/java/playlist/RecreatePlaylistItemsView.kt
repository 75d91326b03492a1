/*
 * Rebuilds a playlist tab's track list from the database and shows it in a drag-and-drop
 * RecyclerView. RecreateView.execute loads the playlist and its tracks, returns quietly if the
 * playlist is gone, and then hands both to RecreateViewUpdate on the main thread. That inner step
 * replaces fragment.allPlaylistAdapter with a new adapter, so whatever adapter was there before is
 * dropped. It then posts a LibraryRefreshEvent.
 */
package playlist

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import app.equalizer.PlaylistItemsAdapter
import app.model.Playlist
import app.model.TrackArt
import app.storage.LibraryRepository
import app.events.LibraryRefreshEvent
import freemusic.player.R
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class RecreateView(
    private val playlistId: Long,
    private val fragment: PlaylistTabFragment,
    private val view: View?,
) {
    suspend fun execute() {
        // A missing playlist ends the call before any view is touched.
        val playlist = LibraryRepository.database.playlistDao().getPlaylistById(playlistId) ?: return
        // The query text comes from fragment.buildTracksQuery and runs as raw SQL, and the
        // unchecked cast only checks the element type when the list is read.
        @Suppress("UNCHECKED_CAST")
        val tracks = LibraryRepository.database.trackDao().queryTracksByFlowLimited(SimpleSQLiteQuery(fragment.buildTracksQuery(playlist))) as List<TrackArt>?

        withContext(Dispatchers.Main) { RecreateViewUpdate(view, fragment, playlist, tracks).execute() }

    }

    class RecreateViewUpdate(
        private val view: View?,
        private val fragment: PlaylistTabFragment,
        private val playlist: Playlist,
        private val tracks: List<TrackArt>?,
    ) {
        /**
         * Runs on Dispatchers.Main because it touches views. A null view or recycler still builds
         * and fills the adapter, but nothing shows it.
         */
        suspend fun execute() {
            view?.findViewById<View?>(R.id.pl_import_youtube_playlist_button)?.visibility = View.GONE
            view?.findViewById<View?>(R.id.pl_new_playlist_button)?.visibility = View.GONE
            // The adapter is created before the recycler is looked up so that the wrapping below
            // can use it.
            fragment.allPlaylistAdapter =
                PlaylistItemsAdapter(fragment.viewLifecycleOwner.lifecycleScope, fragment, playlist)
            val playlistRecycler: RecyclerView? = (view?.findViewById<RecyclerView?>(R.id.playlist_recycler))
            playlistRecycler?.setHasFixedSize(true)
            // fastScroller is a drag-drop manager, and the recycler is given the adapter it wraps,
            // not the raw adapter.
            var fastScroller = RecyclerViewDragDropManager()
            val wrappedAdapter: RecyclerView.Adapter<*> =
                fastScroller.createWrappedAdapter(fragment.allPlaylistAdapter!!)
            playlistRecycler?.apply {
                layoutManager = LinearLayoutManager(fragment.requireContext())
                adapter = wrappedAdapter
                itemAnimator = RefactoredDefaultItemAnimator()
                fastScroller.attachRecyclerView(this)
            }
            fastScroller.setDragEdgeScrollSpeed(2f)
            // The item list is cleared and refilled in place, so null tracks leave the list empty.
            fragment.allPlaylistAdapter!!.items.clear()
            tracks?.let { fragment.allPlaylistAdapter!!.items.addAll(it) }
            fragment.allPlaylistAdapter!!.notifyDataSetChanged()

            // refresh ui
            EventBus.getDefault().post(LibraryRefreshEvent())
        }
    }
}
