/*
 * Shows a playlist's tracks as draggable rows, built from items in display order and from
 * selectedIds, the ids of checked tracks. Binding fills each row's title, artist, art through
 * Glide, an equalizer for the playing track, a checked icon and the duration, and sets new click
 * listeners. A drag may start only where onCheckCanStartDrag allows, and that check also locks the
 * activity's sliding panel. onItemDragFinished then reorders items, redraws, launches runMoveTrack
 * on a background dispatcher and unlocks the panel. onMoveItem does nothing, so items changes only
 * when a drag ends.
 */
package app.playlist.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import com.cydaria.MainActivity
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import com.bumptech.glide.Glide
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange

import app.http2.HttpUtils
import app.model.Playlist
import app.model.TrackArt
import playlist.PlaylistTabFragment
import app.util2.ThreadPools
import app.ui2.MultiActionClickListener
import app.albums.ClickHandler
import app.util2.AppUtils

import freemusic.player.R

import kotlinx.coroutines.launch

class PlaylistTabAdapter (val scope: LifecycleCoroutineScope, activity: PlaylistTabFragment, val itemSource: Playlist) : RecyclerView.Adapter<DraggableTrackViewHolder>(), DraggableItemAdapter<DraggableTrackViewHolder> {

    /**
     * Kept so the drag callbacks can reach the hosting activity's sliding panel.
     */
    val fragment: TabFragment = activity

    val items = arrayListOf<TrackArt>()
    /**
     * Holds track ids (item.id). A row whose id is in this set shows the checked icon in place of
     * its art and hides the equalizer.
     */
    val selectedIds = hashSetOf<Long>()

    init{
        // Row ids come from type, the row's position in the playlist, so each row has its own id.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemId(position: Int): Long {
        return this.items.get(position).type.toLong()
    }

    override fun onBindViewHolder(holder: DraggableTrackViewHolder, position: Int) {

        val nameView = holder.rootView.findViewById<TextView>(R.id.name)
        val item = items[position]
        nameView.text = item.title


        val descriptionView = holder.rootView.findViewById<TextView>(R.id.description)
        descriptionView.text = item.artist

        // Skip image loading when the hosting activity is gone
        if (holder.rootView.getContext() != null) {
            // isDone turns false only for an Activity context that is finishing or destroyed. Any
            // other context still loads images.
            var isDone = true
            if(holder.rootView.getContext() is Activity) {
                val activity: Activity = holder.rootView.getContext() as Activity
                if (activity.isFinishing || activity.isDestroyed) {
                    isDone = false
                }
            }
            if (isDone ) {
                // Tracks whose art is the "no_art" marker get the art1 drawable, with no crop.
                if (item.getArt(false) != "no_art") {
                    val iconView = holder.rootView.findViewById<View>(R.id.icon)
                    Glide.with(holder.rootView.context)
                        .load(item.getArt(false))
                        .placeholder(R.drawable.art1)
                        .centerCrop()
                        .dontAnimate()
                        .into(iconView as ImageView)
                } else {
                    val iconView = holder.rootView.findViewById<View>(R.id.icon)
                    Glide.with(holder.rootView.context)
                        .load(R.drawable.art1)
                        .dontAnimate()
                        .into(iconView as ImageView)
                }
            }

        }


        val equalizer_layout = holder.rootView.findViewById<View>(R.id.layout_eq)

        val equalizer_view = holder.rootView.findViewById<View>(R.id.equalizer_view) as EqualizerView

        // When there is no player or no current track, the id falls back to -1, so no row counts
        // as playing unless an item's id is -1.
        if (item.id == (HttpUtils.player?.currentTrack?.id ?: -1L)) {
            // The equalizer animates only while playing, and the drag handle is hidden meanwhile.
            // A paused current track looks like any other row.
            if(HttpUtils.player?.mediaPlayer?.isPlayingMainThread() == true ) {
                equalizer_layout.visibility = View.VISIBLE
                equalizer_view.startAnimation()
                equalizer_view.visibility = View.VISIBLE
                holder.dragHandleView.visibility = View.INVISIBLE
            }
            else{
                equalizer_layout.visibility = View.INVISIBLE
                equalizer_view.collapseBars()
                equalizer_view.visibility = View.INVISIBLE
                holder.dragHandleView.visibility = View.VISIBLE
            }
        }
        else{
            equalizer_layout.visibility = View.INVISIBLE
            equalizer_view.collapseBars()
            equalizer_view.visibility = View.INVISIBLE
            holder.dragHandleView.visibility = View.VISIBLE
        }

        val imageView = holder.rootView.findViewById<View>(R.id.icon)
        val imageView2 = holder.rootView.findViewById<View>(R.id.checked_icon)
        // Selection overrides the equalizer even for the playing track, but the drag handle keeps
        // whatever the branch above set.
        if(selectedIds.contains(items[position].id)){
            imageView.visibility = View.INVISIBLE
            imageView2.visibility = View.VISIBLE
            equalizer_layout.visibility = View.INVISIBLE
            equalizer_view.collapseBars()
            equalizer_view.visibility = View.INVISIBLE

        }
        else{
            imageView.visibility = View.VISIBLE
            imageView2.visibility = View.INVISIBLE
        }
        val lengthView = holder.rootView.findViewById<TextView>(R.id.length)
        val len = item.duration
        // The duration is divided by 1000 before formatting, so 185000 becomes 185. A duration of
        // 0 or less hides the field.
        if (len > 0L) {
            lengthView.text = AppUtils.formatDuration(len / 1000)
            lengthView.visibility = View.VISIBLE
        } else {
            lengthView.visibility = View.INVISIBLE
        }

        // Each icon's listener gets the other icon first. The two calls also pass item and
        // equalizer_layout in swapped order, and only this one passes 0.
        imageView2.setOnClickListener(TrackClickListener(holder, this, imageView, imageView2, item,equalizer_layout, equalizer_view, 0))

        imageView.setOnClickListener(TrackClickListener(holder, this, imageView2, imageView, equalizer_layout, item, equalizer_view))
        // Listeners are set again on every bind, so a recycled holder does not keep an earlier
        // row's listeners. The more button keeps the position from bind time.
        holder.itemView.setOnClickListener(ClickHandler(holder, 4,  this))

        val moreView = holder.rootView.findViewById<View>(R.id.more)
        moreView.setOnClickListener(MultiActionClickListener(
            this, holder, position, 4
        ))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraggableTrackViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.playlist_fragment_tab_item, parent, false)
        return DraggableTrackViewHolder(itemView)
    }


    override fun onGetItemDraggableRange(holder: DraggableTrackViewHolder, position: Int): ItemDraggableRange? {
        // A null range lets a row be dragged anywhere in the list.
        return null;
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
        // For example, moving from 1 to 3 in [A,B,C,D] removes B to give [A,C,D], then inserts it
        // at index 3 to give [A,C,D,B]. notifyDataSetChanged then rebinds every row.
        items.add(toPosition, items.removeAt(fromPosition))
        notifyDataSetChanged()

        // items is reordered before this call, so the screen does not wait for runMoveTrack. The
        // lifecycle scope cancels the call when the lifecycle is destroyed.
        scope.launch(ThreadPools.dispatcher,
            block = { runMoveTrack(this@PlaylistTabAdapter, fromPosition, toPosition) })

        // Re-enables the panel touch that onCheckCanStartDrag turned off.
        if(fragment.activity is MainActivity) {
            (fragment.activity as MainActivity).slidingPanel!!.setTouchEnabled(true)
        }
    }

    // The move itself is done in onItemDragFinished, which has both positions.
    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
    }

    override fun onItemDragStarted(position: Int) {

    }

    // A drag may only start near the left edge; the sliding panel is locked meanwhile
    override fun onCheckCanStartDrag(holder: DraggableTrackViewHolder, position: Int, x: Int, y: Int): Boolean {
        // For example, x = 150 allows the drag and disables panel touch, while x = 250 refuses it
        // and re-enables panel touch.
        var r = (x < 200)
        if(fragment.activity is MainActivity) {
            (fragment.activity as MainActivity).slidingPanel!!.setTouchEnabled(!r)
        }
        return r
    }

    override fun onCheckCanDrop(fromPosition: Int, toPosition: Int): Boolean {
        // Every drop target is accepted.
        return true
    }

}
