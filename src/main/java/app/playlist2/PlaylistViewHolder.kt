/*
 * Holds the views of one playlist row, looked up once when the holder is built. Taps on the whole
 * row are forwarded to the adapter's click listener with the holder's adapter position.
 */
package app.playlist2

import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import freemusic.player.R

class PlaylistViewHolder(
    private val adapter: PlaylistAdapter,
    val view: View,
) : RecyclerView.ViewHolder(view), OnClickListener {

    /**
     * Each lookup uses !!, so a row layout missing one of these ids throws while the holder is
     * built.
     */
    internal val nameText: TextView = itemView.findViewById<TextView>(R.id.pl_name)!!
    internal val descriptionText: TextView = itemView.findViewById<TextView>(R.id.pl_description)!!
    internal val checkedIcon: ImageView = itemView.findViewById<ImageView>(R.id.pl_checked_icon)!!
    internal val icon: ImageView = itemView.findViewById<ImageView>(R.id.pl_icon)!!
    internal val iconAbbreviation: TextView = itemView.findViewById<TextView>(R.id.pl_icon_abbreviation)!!
    internal val iconAbbreviationBackground: ImageView = itemView.findViewById<ImageView>(R.id.pl_icon_abbreviation_background)!!

    init {
        // The holder itself listens for taps, so a row keeps one listener for its lifetime across
        // rebinds.
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val position = adapterPosition
        // -1 means the holder has no adapter position
        if (position != -1 && position >= 0) {
            // The fragment's listener checks the position against its current list.
            adapter.clickListener?.onClick(position)
        }
    }
}
