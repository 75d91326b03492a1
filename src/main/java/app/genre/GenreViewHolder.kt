/*
 * Holds one genre row's views and forwards taps on the row itself to the adapter's clickListener,
 * passing the row's current position.
 */
package app.genre

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import freemusic.player.R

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
        // -1 is RecyclerView.NO_POSITION, seen when the row was removed or its layout is pending;
        // such taps are dropped.
        if (pos == -1) return
        // The fragment's listener swaps the genre grid for the genre's tracks.
        adapter.clickListener?.onGenreClick(pos)
    }
}
