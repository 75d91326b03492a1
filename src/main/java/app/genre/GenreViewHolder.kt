package app.genre

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.TracksCallback
import app.events.GenreChangedEvent
import app.threads.ThreadPools
import app.tracks.TracksTabAdapter
import freemusic.player.R

/**
 * Clicking a row replaces the genre list with a tracks list for that genre.
 */
class GenreViewHolder(val adapter: GenreAdapter, view: android.view.View) : RecyclerView.ViewHolder(view), android.view.View.OnClickListener {

    val titleView: TextView = view.findViewById(R.id.gf_title)
    val artworkView: ImageView = view.findViewById(R.id.gf_artwork)
    val moreButton: ImageView = view.findViewById(R.id.gf_more)
    val checkedIcon: android.view.View = view.findViewById(R.id.gf_icon_checked)
    val uncheckedIcon: android.view.View = view.findViewById(R.id.gf_icon_unchecked)

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(v: android.view.View) {
        val pos = adapterPosition
        val host = adapter.host ?: return
        // -1 means the holder has no adapter position, so indexing genres with it would throw.
        if (pos == -1) return

        val fragment = host.owner
        // A genre without a title opens nothing.
        val title = fragment.genreAdapter!!.genres[pos].title ?: return

        val recycler = host.view?.findViewById<RecyclerView>(R.id.gf_genre_recycler)
        fragment.genreRecycler = recycler
        recycler?.let {
            it.layoutManager = LinearLayoutManager(fragment.m())
        }
        // A fresh tracks adapter is created and attached on every click, before the load job
        // starts.
        fragment.tracksAdapter = TracksTabAdapter(fragment, TracksCallback(fragment, 10))
        fragment.genreRecycler?.adapter = fragment.tracksAdapter
        fragment.genreRecycler?.adapter!!.notifyDataSetChanged()
        qb.e_2.b().e(GenreChangedEvent())
        com.bumptech.glide.d_2.A(
            com.bumptech.glide.c_2.t(fragment.u()),
            ThreadPools.backgroundDispatcher,
            GenreTracksLoadJob(title, fragment, null),
            2
        )
    }
}
