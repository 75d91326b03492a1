/*
 * Binds a playlist's tracks to rows and lets the user drag them into a new order.
 * onCheckCanStartDrag gates dragging and switches off the MainActivity sliding panel so the panel
 * does not take the touch; onMoveItem and onItemDragFinished switch it back on. onMoveItem
 * reorders items in memory at once and saves the move on an IO pool. Each bind reads the player
 * state to show the animated equalizer on the playing row, and checkedIds, shared with the click
 * listeners and markPlayed, overrides that look with the checked icon.
 */
package app.equalizer

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.util2.ThreadPools
import app.filebrowser.MultiActionClickListener
import app.filebrowser.QueueItemClickListener
import app.model.Playlist
import app.model.TrackArt
import app.playback.PlayerBridge
import app.ui.TimeFormatter
import chat.ClickDispatcher
import com.cydaria.MainActivity
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import com.bumptech.glide.Glide
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import freemusic.player.R
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashSet

/**
 * RecyclerView adapter for playlist detail screen.
 * Displays tracks with drag-to-reorder functionality.
 */
class PlaylistItemsAdapter(
    val scope: LifecycleCoroutineScope,
    val fragment: TabFragment,
    val playlist: Playlist?
) : RecyclerView.Adapter<PlaylistItemsAdapter.ItemViewHolder>(),
    DraggableItemAdapter<PlaylistItemsAdapter.ItemViewHolder> {

    /**
     * Rows in display order, indexed directly by adapter position. onMoveItem changes it before
     * the stored order is updated.
     */
    val items: ArrayList<TrackArt> = ArrayList()
    /**
     * Holds track ids, not positions, so a row's checked look follows its track after reordering
     * and lasts across rebinds.
     */
    val checkedIds: HashSet<Long> = HashSet()

    init {
        // Row ids come from items[position].type (the playlist position), so every row needs a distinct one for
        // stable ids to work.
        setHasStableIds(true)
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyDataSetChanged()

        // The move is saved off the main thread after the list already shows it, and the launch is
        // tied to the lifecycle scope.
        scope.launch(ThreadPools.io) {
            ItemDragFinishedAction(this@PlaylistItemsAdapter, fromPosition, toPosition)()
        }

        // The panel was disabled when the drag became possible, so it is turned back on after the
        // move.
        if (fragment.activity is MainActivity) {
            val mainActivity = fragment.activity as MainActivity
            mainActivity.slidingPanel!!.setTouchEnabled(true)
        }
    }

    override fun getItemId(position: Int): Long {
        return items[position].type.toLong()
    }

    override fun onCheckCanStartDrag(holder: ItemViewHolder, position: Int, x: Int, y: Int): Boolean {
        // Only the first 200 positions can be dragged: 199 can, 200 cannot, and for rows at 200 or
        // beyond the panel stays touchable.
        val canDrag = position < 200

        // Disable the sliding panel while an item may be dragged
        if (fragment.activity is MainActivity) {
            val mainActivity = fragment.activity as MainActivity
            mainActivity.slidingPanel!!.setTouchEnabled(!canDrag)
        }
        return canDrag
    }

    override fun onItemDragStarted(position: Int) {}

    override fun onGetItemDraggableRange(holder: ItemViewHolder, position: Int): ItemDraggableRange? = null

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean = true

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
        notifyDataSetChanged()

        // Re-enable the sliding panel also when the drag ends without a move.
        if (fragment.activity is MainActivity) {
            val mainActivity = fragment.activity as MainActivity
            mainActivity.slidingPanel!!.setTouchEnabled(true)
        }
    }

    /**
     * Holders are reused, so every view and listener is set again on each bind. Both visibility
     * branches must therefore set each view they touch.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val nameView = holder.view.findViewById<TextView>(R.id.name)
        val item = items[position]
        nameView.text = item.title

        val descriptionView = holder.view.findViewById<TextView>(R.id.description)
        descriptionView.text = item.artist

        val context = holder.view.context
        // A null context counts as invalid, while a context that is not an Activity is treated as
        // usable.
        val isValidActivity = context?.let {
            if (it is Activity) {
                !it.isFinishing && !it.isDestroyed
            } else {
                true
            }
        } ?: false

        // Glide is not started for an activity that is finishing or destroyed.
        if (isValidActivity) {
            // "no_art" marks a track without art, which gets the default drawable instead of a
            // load.
            if (item.getArt(false) != "no_art") {
                Glide.with(holder.view.context)
                    .load(item.getArt(false))
                    .placeholder(R.drawable.art1)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.view.findViewById<View>(R.id.icon) as ImageView)
            } else {
                Glide.with(holder.view.context)
                    .load(R.drawable.art1)
                    .centerCrop()
                    .into(holder.view.findViewById<View>(R.id.icon) as ImageView)
            }
        }

        val layoutEq = holder.view.findViewById<View>(R.id.layout_eq)
        val equalizerView = holder.view.findViewById<EqualizerView>(R.id.equalizer_view)

        val trackId = item.id
        val service = PlayerBridge.currentService
        // -1 stands for no service or no current track.
        val currentTrackId = service?.currentTrack?.id ?: -1L

        // The equalizer shows only for the current track while it plays. A paused current track
        // gets the idle look with a visible drag handle.
        if ((trackId == currentTrackId) && (service?.isPlaying() == true)) {
            layoutEq.visibility = View.VISIBLE
            equalizerView.startAnimation()
            equalizerView.visibility = View.VISIBLE
            holder.dragHandle.visibility = View.INVISIBLE
        } else {
            layoutEq.visibility = View.INVISIBLE
            equalizerView.collapseBars()
            equalizerView.visibility = View.INVISIBLE
            holder.dragHandle.visibility = View.VISIBLE
        }

        val coverView = holder.view.findViewById<View>(R.id.icon)
        val checkedIcon = holder.view.findViewById<View>(R.id.checked_icon)

        // The checked state is applied after the playing state, so a checked row hides the
        // equalizer even when it is the playing track.
        if (checkedIds.contains(items[position].id)) {
            coverView.visibility = View.INVISIBLE
            checkedIcon.visibility = View.VISIBLE

            layoutEq.visibility = View.INVISIBLE
            equalizerView.collapseBars()
            equalizerView.visibility = View.INVISIBLE
        } else {
            coverView.visibility = View.VISIBLE
            checkedIcon.visibility = View.INVISIBLE
        }

        val lengthView = holder.view.findViewById<TextView>(R.id.length)
        val duration = item.duration
        // A zero or negative duration hides the length view instead of formatting it.
        if (duration > 0) {
            lengthView.text = TimeFormatter.FORMATTER.formatClock(duration)
            lengthView.visibility = View.VISIBLE
        } else {
            lengthView.visibility = View.INVISIBLE
        }

        // New listeners are created on every bind so that each one captures this row's views and
        // item.
        checkedIcon.setOnClickListener(QueueItemClickListener(
            holder, this, coverView, checkedIcon, item, layoutEq, equalizerView, 1
        ))
        coverView.setOnClickListener(EqualizerClickListener(
            holder, this, checkedIcon, coverView, layoutEq, item, equalizerView
        ))
        holder.itemView.setOnClickListener(ClickDispatcher(holder, this, 2))
        // This listener keeps the position from bind time, not the position the row has when
        // clicked.
        holder.view.findViewById<View>(R.id.more).setOnClickListener(
            MultiActionClickListener(this, holder, position, 1)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.playlist_fragment_tab_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * The drag handle is looked up once, when the holder is created.
     */
    class ItemViewHolder(val view: View) : AbstractDraggableItemViewHolder(view) {
        val dragHandle: ImageView = itemView.findViewById(R.id.dragHandle)
    }
}
