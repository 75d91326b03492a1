/*
 * Builds the track list for one playlist: hides the import and new-playlist buttons, puts a new
 * track adapter on the host, wraps it for drag and drop, and fills it with the loaded tracks. It
 * runs on the main thread after PlaylistViewLoader has queried the tracks.
 */
package app.playlist2

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import app.db.ItemHolder
import app.events.GenreChangedEvent
import app.model.Playlist
import app.playlist.ui.PlaylistTabAdapter
import freemusic.player.R
import qb.e_2

class PlaylistRecyclerSetup(
    private val view: View?,
    private val host: PlaylistTabFragment,
    private val playlist: Playlist,
    private val tracks: List<ItemHolder>?
) {
    suspend fun setup() {
        view?.findViewById<View>(R.id.pl_import_youtube_playlist_button)?.visibility = View.GONE
        view?.findViewById<View>(R.id.pl_new_playlist_button)?.visibility = View.GONE

        // Must be assigned before the wrapping below, which reads it with !!.
        host.trackAdapter = PlaylistTabAdapter(
            host.viewLifecycleOwner.lifecycleScope,
            host,
            playlist
            )

        val recycler: RecyclerView? = view?.findViewById(R.id.playlist_recycler)
        recycler?.setHasFixedSize(true)

        val draggableManager: RecyclerViewDragDropManager = RecyclerViewDragDropManager()
        val hostAdapterWrapped = draggableManager.createWrappedAdapter(host.trackAdapter!!)

        recycler?.layoutManager = LinearLayoutManager(host.requireContext())
        recycler?.adapter = hostAdapterWrapped
        recycler?.itemAnimator = RefactoredDefaultItemAnimator()

        // With a null view there is no recycler, so the adapter is filled but never shown.
        if (recycler != null) {
            draggableManager.attachRecyclerView(recycler)
        }
        draggableManager.setDragEdgeScrollSpeed(2f)

        host.trackAdapter!!.items.clear()
        if (tracks != null) {
            host.trackAdapter!!.items.addAll(tracks)
        }
        // The inner adapter is notified; the wrapper given to the recycler sits around it.
        host.trackAdapter!!.notifyDataSetChanged()
        e_2.b().e(GenreChangedEvent())
    }
}
