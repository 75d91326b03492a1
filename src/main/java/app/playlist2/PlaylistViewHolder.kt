package app.playlist2

import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.p1_2
import app.util2.ThreadPools
import freemusic.player.R
import kotlinx.coroutines.launch

/**
 * Holds one playlist row. Tapping the row opens the playlist, while the adapter binds the
 * selection toggles to the icon views.
 */
class PlaylistViewHolder(
    private val adapter: PlaylistAdapter,
    val view: View,
) : p1_2(view), OnClickListener {

    internal val nameText: TextView = itemView.findViewById<TextView>(R.id.pl_name)!!
    internal val descriptionText: TextView = itemView.findViewById<TextView>(R.id.pl_description)!!
    internal val checkedIcon: ImageView = itemView.findViewById<ImageView>(R.id.pl_checked_icon)!!
    internal val icon: ImageView = itemView.findViewById<ImageView>(R.id.pl_icon)!!
    internal val iconAbbreviation: TextView = itemView.findViewById<TextView>(R.id.pl_icon_abbreviation)!!
    internal val iconAbbreviationBackground: ImageView = itemView.findViewById<ImageView>(R.id.pl_icon_abbreviation_background)!!

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val position = adapterPosition
        // -1 means the holder has no adapter position
        if (adapter.listener != null && position != -1 && position >= 0) {
            val fragment = adapter.listener!!.fragment
            val count = fragment.playlistAdapter?.playlists?.size ?: 0
            // The position is checked against the fragment adapter's current list, so a tap whose
            // position is out of range does nothing.
            if (position < count) {
                fragment.playlistAdapter?.playlists?.get(position)?.id?.let { playlistId ->
                    val rootView = fragment.view
                    // The root view is read before switching to the io pool. The launch is tied to
                    // the view lifecycle, so it is cancelled when the fragment's view is
                    // destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                        openPlaylist(playlistId, fragment, rootView)
                    }
                }
            }
        }
    }
}
