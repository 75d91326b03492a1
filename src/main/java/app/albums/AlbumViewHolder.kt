/*
 * Holds one album row's views for the album tab list and forwards a tap on the whole row to the
 * adapter's item-click listener, using the row's current adapter position. Views are looked up
 * once at construction, and the holder registers itself as the row's click listener.
 */
package app.albums

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import freemusic.player.R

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
        val pos = adapterPosition

        val listener = adapter.listener
        // A tap is dropped when the adapter has no listener or the row has no position, for
        // example while it is being removed during a pending layout.
        if (listener != null && pos != RecyclerView.NO_POSITION) {
            // Opening the album (its tracks in the same list) is the fragment's item-click
            // listener's job.
            listener.onItemClick(pos)
        }
    }
}
