/*
 * Shows the current play queue as a draggable RecyclerView list of TrackArt rows, and keeps the
 * stored queue and the player in step when rows are tapped or moved. The items list is the backing
 * data; it is filled from outside and read by binding, tap handling and the drag callbacks.
 * Binding fills in text and art, marks the row that is playing, and wires the tap and menu
 * actions. A drag can start only near the row's left edge. When it finishes, the list is reordered
 * at once and moveQueueItemTask applies the same move to the database and the player index off the
 * main thread.
 */
package app.queue

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.helper.AppHelpers
import app.http2.HttpUtils
import app.model.TrackArt
import app.ui2.MultiActionClickListener
import app.util.AppUtils
import app.util2.ThreadPools
import app.playback.LoadVideoCoroutine
import com.afollestad.materialdialogs.MaterialDialog
import com.applovin.exoplayer2.m.t_2
import kotlinx.coroutines.Dispatchers
import com.cydaria.MainActivity
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import com.bumptech.glide.Glide
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import freemusic.player.R
import kotlinx.coroutines.launch

class CurrentQueueAdapter(
    val fragment: CurrentQueueListFragment,
    val activity: MainActivity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DraggableItemAdapter<RecyclerView.ViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder; because it is lateinit, reading it before the
     * first row is created throws.
     */
    lateinit var context: Context
    val items: ArrayList<TrackArt> = ArrayList()

    init {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged calls. getItemId
        // takes them from each item's type field, so each row needs a distinct type.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].type.toLong()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: QueueItemViewHolder = viewHolder as QueueItemViewHolder
        // Bind data to views at specified position (where applicable)
        val title = holder.root.findViewById<TextView>(R.id.name)
        val bindTrack = items[position]
        title.text = bindTrack.title
        holder.root.findViewById<TextView>(R.id.description).text = bindTrack.artist

        val rootContext = holder.root.context
        // Glide loads are skipped when the row's Activity is finishing or destroyed, because
        // Glide.with does not accept a destroyed Activity.
        val contextIsValid = !(rootContext == null || rootContext is Activity
                && (rootContext.isFinishing || rootContext.isDestroyed))

        if (contextIsValid) {
            // Placeholder art goes straight to the bundled drawable. Real art is loaded with that
            // drawable shown until the image arrives.
            if (!AppUtils.isPlaceholderArt(bindTrack.getArt(false))) {
                Glide.with(holder.root.context)
                    .load(bindTrack.getArt(false))
                    .centerCrop()
                    .placeholder(R.drawable.art1)
                    .into(holder.root.findViewById<View>(R.id.icon) as ImageView)
            } else {
                Glide.with(
                    holder.root.context
                )
                    .load(R.drawable.art1)
                    .centerCrop()
                    .into(holder.root.findViewById<View>(R.id.icon) as ImageView)
            }
        }

        val equalizerView = holder.root.findViewById<EqualizerView>(R.id.equalizer_view)

        // The equalizer shows only while playback runs and the row matches both the current track
        // id and, through type, the current index. This way a track queued twice animates on one
        // row only: with currentIndex 7, copies with type 2 and type 7 light only the latter. The
        // playing row also hides its drag handle.
        if (HttpUtils.player != null && HttpUtils.player!!.mediaPlayer?.isPlayingMainThread() == true) {
            if (bindTrack.id == HttpUtils.player?.currentTrack?.trackId ?: -1L) {
                if (bindTrack.type == HttpUtils.player?.currentIndex ?: -1) {
                    holder.dragHandle.visibility = View.GONE
                    equalizerView.startAnimation()
                    equalizerView.visibility = View.VISIBLE
                } else {
                    equalizerView.collapseBars()
                    equalizerView.visibility = View.GONE
                    holder.dragHandle.visibility = View.VISIBLE
                }
            } else {
                equalizerView.collapseBars()
                equalizerView.visibility = View.GONE
                holder.dragHandle.visibility = View.VISIBLE
            }
        } else {
            equalizerView.visibility = View.GONE
            holder.dragHandle.visibility = View.VISIBLE
        }

        holder.root.setOnClickListener {
            // adapterPosition is read at click time because rows may have moved since binding; -1
            // means the row no longer has a position.
            val position = holder.adapterPosition
            if (position == -1) return@setOnClickListener
            val videoId = items[position].videoId ?: ""
            // Split screen playback is offered only for valid 11-character video ids; otherwise
            // the row's track is played at once.
            if (!com.cydaria.components.options.Options.splitScreen || videoId.isBlank() || videoId.length != 11) {
                fragment.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
                    SplitScreenDisableTask(this@CurrentQueueAdapter, position).run()
                }
                return@setOnClickListener
            }
            // "First" plays it in the main player, "second" loads it on the service, "turn off"
            // ends split screen.
            MaterialDialog.Builder(fragment.requireContext())
                .content(fragment.getString(R.string.split_screen_play_question))
                .negativeText(fragment.getString(R.string.first))
                .onNegative(QueueMenuListener(fragment, fragment.adapter!!, position))
                .positiveText(fragment.getString(R.string.second))
                .onPositive { _, _ ->
                    HttpUtils.player?.let { service ->
                        service.lifecycleScope.launch(Dispatchers.Main) { LoadVideoCoroutine(service, videoId).run() }
                    }
                }
                .neutralText(fragment.getString(R.string.turn_off))
                .onNeutral(t_2(9))
                .show()
        }

        val trackItDuration = holder.root.findViewById<TextView>(R.id.length)

        // Durations of 0 or less hide the label but keep its space, since INVISIBLE still takes
        // layout room.
        if (bindTrack.duration > 0) {
            trackItDuration.text =
                AppHelpers.formatSeconds(bindTrack.duration)
            trackItDuration.visibility = View.VISIBLE
        } else {
            trackItDuration.visibility = View.INVISIBLE
        }

        val moreView = holder.root.findViewById<View>(R.id.more)
        moreView.setOnClickListener(
            MultiActionClickListener(
                this,
                position, fragment, 5
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Create a new view.
        context = parent.context
        // Rows are inflated unattached (false) so that RecyclerView can add them itself.
        val v = LayoutInflater.from(context)
            .inflate(R.layout.current_queue_list_item, parent, false)
        return QueueItemViewHolder(v)
    }

    override fun onCheckCanStartDrag(holder: RecyclerView.ViewHolder, position: Int, x: Int, y: Int): Boolean {
        // A drag starts only for touches less than 200 px from the row's left edge. The sliding
        // panel's touch is turned off while such a drag runs, so the panel does not also react to
        // the gesture. For any other touch it is turned back on.
        return if (x < 200) {
            activity!!.slidingPanel!!.setTouchEnabled(false)
            true
        } else {
            activity!!.slidingPanel!!.setTouchEnabled(true)
            false
        }
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
        activity!!.slidingPanel!!.setTouchEnabled(true)
        // The list is reordered once, at drop time: for example, [A,B,C,D] moved from 0 to 2
        // becomes [B,C,A,D]. The database and the player index follow in moveQueueItemTask on a
        // background pool.
        val track: TrackArt = items.removeAt(fromPosition)
        items.add(toPosition, track)
        notifyDataSetChanged()
        fragment.viewLifecycleOwner.lifecycleScope.launch(
            ThreadPools.background
        ) {
            moveQueueItemTask(fromPosition, toPosition, this@CurrentQueueAdapter)
        }
    }

    override fun onGetItemDraggableRange(holder: RecyclerView.ViewHolder, position: Int): ItemDraggableRange? {
        // Returning null puts no limit on where a row can be dragged.
        return null
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        // The move is applied when the drag finishes (onItemDragFinished).
    }

    override fun onItemDragStarted(position: Int) {
    }

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
        // Check whether the item at "draggingPosition" can be dropped on the location
        // at "dropPosition". This is used to disallow invalid (you can't do this)
        // sort of behavior.
        return true
    }
}
