package app.albums

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionHandler
import app.events.GenreChangedEvent
import app.tracks.TracksTabAdapter
import app.util2.ThreadPools
import freemusic.player.R
import kotlinx.coroutines.launch

class AlbumViewHolder(val adapter: AlbumTabAdapter, itemView: View) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    val title: TextView = itemView.findViewById(R.id.alf_title)
    val artwork: ImageView = itemView.findViewById(R.id.alf_artwork)
    val more: ImageView = itemView.findViewById(R.id.alf_more)
    val checked: View = itemView.findViewById(R.id.alf_icon_checked)
    val unchecked: View = itemView.findViewById(R.id.alf_icon_unchecked)

    init {
        itemView.setOnClickListener(this)
    }

    // View.OnClickListener
    override fun onClick(v: View) {
        // The position is read at click time, because the holder may have been rebound since
        // creation.
        val pos = adapterPosition

        val listener = adapter.listener
        if (listener != null && pos != RecyclerView.NO_POSITION) {
            val fragment = listener.context
            // Throws when the fragment has no album adapter.
            val albumId = fragment.albumAdapter!!.albums[pos].id
            val rootView = listener.view
            // When the listener has no root view, the recycler stays null and the adapter calls
            // below are skipped.
            val recyclerView: RecyclerView? =
                if (rootView != null) rootView.findViewById(R.id.alf_album_recycler) else null
            fragment.recyclerView = recyclerView
            if (recyclerView != null) {
                // The album grid switches to a vertical list for the tracks.
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
            }
            // show the album's tracks in the same list
            val tracksAdapter = TracksTabAdapter(fragment, ActionHandler(fragment, 6))
            fragment.tracksAdapter = tracksAdapter
            fragment.recyclerView?.adapter = tracksAdapter
            fragment.recyclerView?.adapter?.notifyDataSetChanged()
            // Tracks load off the main thread. The event below fires before the load has finished.
            fragment.requireActivity().lifecycleScope.launch(
                ThreadPools.dispatcher,
                block = LoadAlbumTracksCoroutine(albumId, fragment)
            )
            qb.e_2.b().e(GenreChangedEvent())
        }
    }
}
