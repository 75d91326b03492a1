/*
 * A RecyclerView adapter for track rows, showing title, artist, cover art, a playing-state
 * equalizer and a check icon. Outside code replaces items. selectedIds marks checked rows by track
 * id. Each bind sets every row view from those two and the player's current track, so recycled
 * rows carry nothing over. Clearing the selection redraws all rows and posts a GenreChangedEvent
 * on the default EventBus.
 */
package app.tracks

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http2.HttpUtils
import app.model.TrackArtInfo
import app.adapter.SelectionListener
import org.greenrobot.eventbus.EventBus
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import com.bumptech.glide.Glide
import app.events.GenreChangedEvent
import freemusic.player.R
import java.util.ArrayList
import java.util.LinkedHashSet

class TracksTabAdapter(val tabFragment: TabFragment, val listener: (Any?) -> Unit) :
    RecyclerView.Adapter<ChipViewHolder>(), SelectionListener {
    /**
     * Rows in display order; onBindViewHolder indexes this list by position, so change it only
     * together with a notify call.
     */
    val items = ArrayList<TrackArtInfo>()
    /**
     * Ids of checked tracks, kept in insertion order; adding an id twice has no effect.
     */
    val selectedIds = LinkedHashSet<Long>()

    override fun clearSelection() {
        selectedIds.clear()
        notifyDataSetChanged()
        val tracksSelectedEvent = GenreChangedEvent()
        EventBus.getDefault().post(tracksSelectedEvent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: ChipViewHolder, position: Int) {
        val name: TextView = viewHolder.itemView.findViewById<TextView>(R.id.tf_name)
        val info: TrackArtInfo = items[position]
        name.text = info.title
        val description: TextView = viewHolder.itemView.findViewById<TextView>(R.id.tf_description)
        description.text = info.artist

        // Images are only loaded while the hosting activity is still alive
        val context = viewHolder.itemView.context
        // A non-null context that isn't an Activity counts as valid. An Activity context must be
        // neither finishing nor destroyed, since Glide.with rejects a destroyed activity.
        var isValid = context != null
        if (context is Activity) {
            val act = context as Activity
            isValid = !act.isFinishing && !act.isDestroyed()
        }

        if (isValid) {
            // Picks the first usable source. For example, with albumArt blank, artUrl "no_art" and
            // fallbackArt set, fallbackArt is loaded. If none qualify, Glide gets null and the
            // placeholder shows.
            val artSource = listOf(info.albumArt, info.artUrl, info.fallbackArt).firstOrNull { !it.isNullOrBlank() && it != "no_art" }
            val icon = viewHolder.itemView.findViewById<ImageView>(R.id.tf_icon)
            Glide.with(context!!).load(artSource).dontAnimate().placeholder(R.drawable.art1).into(icon)
        }

        val eqLayout: View = viewHolder.itemView.findViewById(R.id.layout_eq)
        val eqEqualizer: View = viewHolder.itemView.findViewById(R.id.equalizer_view)
        (eqEqualizer as EqualizerView).also {
            // currentId stays -1 when there is no player or no current track.
            var currentId: Long = -1
            val playerService = HttpUtils.player
            val currentTrack = playerService?.currentTrack
            if (currentTrack != null) {
                currentId = currentTrack.id
            }
            // The equalizer animates only on the current track's row while the player reports
            // playing. Every other case collapses and hides the bars, which also resets recycled
            // rows.
            if (info.id == currentId) {
                val playerService = HttpUtils.player
                if (playerService != null && playerService.mediaPlayer?.isPlayingMainThread() == true) {
                    eqLayout.visibility = View.VISIBLE
                    it.startAnimation()
                    it.visibility = View.VISIBLE
                } else {
                    eqLayout.visibility = View.INVISIBLE
                    it.collapseBars()
                    it.visibility = View.INVISIBLE
                }
            } else {
                eqLayout.visibility = View.INVISIBLE
                it.collapseBars()
                it.visibility = View.INVISIBLE
            }
        }

        val icon1: View = viewHolder.itemView.findViewById(R.id.tf_icon)
        val icon2: View = viewHolder.itemView.findViewById(R.id.tf_checked_icon)
        // This runs after the equalizer step, so a checked row hides the art and the equalizer
        // even when it is the playing track.
        if (selectedIds.contains(info.id)) {
            icon1.visibility = View.INVISIBLE
            icon2.visibility = View.VISIBLE
            eqLayout.visibility = View.INVISIBLE
            (eqEqualizer as EqualizerView).also {
                it.collapseBars()
                it.visibility = View.INVISIBLE
            }
        } else {
            icon1.visibility = View.VISIBLE
            icon2.visibility = View.INVISIBLE
        }
        // Each icon's listener gets the other icon first and itself second; the two calls also
        // order info and eqLayout differently.
        icon2.setOnClickListener(
            TrackClickListener(
                viewHolder,
                this,
                icon1,
                icon2,
                info,
                eqLayout,
                eqEqualizer
            )
        )
        icon1.setOnClickListener(
            TrackClickListener(
                viewHolder,
                this,
                icon2,
                icon1,
                eqLayout,
                info,
                eqEqualizer
            )
        )
        // The row and its more button both get a TrackMenuListener, built with the adapter and
        // holder in opposite orders.
        viewHolder.itemView.setOnClickListener(
            TrackMenuListener(
                viewHolder,
                this as TracksTabAdapter
            )
        )

        (viewHolder.itemView.findViewById<View>(R.id.more) as View).setOnClickListener(
            TrackMenuListener(
                this as TracksTabAdapter,
                viewHolder
            )
        )
    }

    /**
     * Inflates a tracks_tab_item row without attaching it, because RecyclerView attaches holder
     * views itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChipViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.tracks_tab_item, viewGroup, false)

        return ChipViewHolder(view)
    }
}
