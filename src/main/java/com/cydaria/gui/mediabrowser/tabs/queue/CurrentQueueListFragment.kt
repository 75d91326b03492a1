/*
 * Shows the player's current queue as a reorderable list. onCreateView builds QueueListAdapter,
 * wraps it in a RecyclerViewDragDropManager adapter, and registers a receiver for two broadcast
 * actions; onDestroyView unregisters it. updatePlaylist runs buildQuery off the main thread and
 * loads TrackArt rows for the current queue playlist. On the main thread it then replaces both the
 * adapter's items and the player fragment's cover pager items with that list. A drag reorders
 * items locally before moveQueueItemTask runs in the background, and each bind marks the row
 * matching the service's current track and index with an animated equalizer.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.artist.tasks.ChipClickListener
import app.util2.ThreadPools
import app.download.MediaUtils
import app.filebrowser.MultiActionClickListener
import app.model.TrackArt
import app.queue.moveQueueItemTask
import app.playback.PlayerBridge
import app.ui.TimeFormatter
import com.cydaria.MainActivity
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.storage.LibraryRepository
import androidx.sqlite.db.SimpleSQLiteQuery
import freemusic.player.R
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CurrentQueueListFragment : Fragment() {

    var recyclerView: RecyclerView? = null
    var adapter: QueueListAdapter? = null

    /**
     * A play-state change only rebinds rows so the equalizer follows the playing track, while a
     * queue change reloads rows from the database. Both branches rely on onCreateView having
     * assigned adapter before registering the receiver.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action!!) {

                "com.atp.playstatechanged.not.sticky" -> {
                    adapter!!.notifyDataSetChanged()
                }

                "com.atp.playlistchanged.not.sticky" ->
                    updatePlaylist(adapter)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.current_queue_list_fragment, container, false)
        recyclerView = view.findViewById(R.id.current_queue_recycler_view)

        recyclerView?.setHasFixedSize(true)
        var mainActivity = activity as MainActivity?

        adapter = QueueListAdapter(mainActivity)
        adapter!!.context = requireContext()
        val draggableItemManager = RecyclerViewDragDropManager()
        // The wrapper, not QueueListAdapter itself, is set on the RecyclerView and passed to the
        // first updatePlaylist call, so that call notifies the wrapper; the receiver later passes
        // the plain adapter instead.
        val wrappedAdapter: RecyclerView.Adapter<*>? =draggableItemManager.createWrappedAdapter(adapter!!)

        val itemLocation = DraggableItemAnimator()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = wrappedAdapter
        recyclerView?.itemAnimator = itemLocation
        recyclerView?.let { draggableItemManager.attachRecyclerView(it) }

        val filter = IntentFilter()
        filter.addAction("com.atp.playstatechanged.not.sticky")
        filter.addAction("com.atp.playlistchanged.not.sticky")
        // Registration happens once per onCreateView and is undone in onDestroyView, so a
        // recreated view registers the receiver again rather than twice at once.
        requireContext().registerReceiver(receiver, filter)

        updatePlaylist(wrappedAdapter)

        return view
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(receiver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Unlike updatePlaylist, this coroutine runs on GlobalScope and is not cancelled with the
        // view. The rows are only rebound and scrolled when a service exists and is not inactive;
        // otherwise nothing changes.
        GlobalScope.launch(ThreadPools.background) {
            var context = adapter!!.context
            val service = PlayerBridge.currentService
            if(service!= null && !service.isInactive) {
                var index = service.currentIndex
                withContext(Dispatchers.Main) {
                    adapter!!.notifyDataSetChanged()
                    recyclerView!!.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Builds raw SQL from the current queue playlist's own query parts. It takes the playlist
     * projection, adds track.id aliased as _id, a COVERART_URI column joining album_art_web, a
     * literal marker and album_art, and album_lower, then appends FROM, an optional WHERE and an
     * optional ORDER BY.
     */
    private suspend fun buildQuery(): String? {
        var query: String? = null
        var playlist = LibraryRepository.database.playlistDao().getCurrentQueue()
        if (playlist != null) {
            if (!MediaUtils.isBlank(query)) {
                playlist = playlist!!.copy(name = query!!)
            }
            val sb = StringBuilder("SELECT ")
            val sqlQuery = playlist!!.buildQuery()!!
            sb.append(sqlQuery.projection).append(", ")
                .append("track.id").append(" _id, ")
                .append("(album_art_web || \"(COVERART_URI)\" || album_art) COVERART_URI")
                .append(", ").append("album_lower").append(" FROM ")
                .append(sqlQuery.from)
            if (!MediaUtils.isBlank(sqlQuery.selection)) {
                sb.append(" WHERE ").append(sqlQuery.selection)
            }
            // Apply sorting if needed
            val orderBy = sqlQuery.sorts?.joinToString(", ") { "${it.first} ${it.third}" }
            // Each sort triple contributes its first and third parts, so sorts [(title, _, ASC),
            // (album_lower, _, DESC)] give ORDER BY title ASC, album_lower DESC.
            if (!MediaUtils.isBlank(orderBy)) {
                sb.append(" ORDER BY ").append(orderBy)
            }
            query = sb.toString()
        } else {
            // Without a current queue playlist, the query keeps the same extra columns but is
            // filtered to track id -1.
            query =
                "SELECT *, (album_art_web || \"(COVERART_URI)\" || album_art)COVERART_URI, id _id  from track where id = -1"
        }
        return query
    }

    private fun updatePlaylist(adapter: RecyclerView.Adapter<*>?) {
        // Launched in the view lifecycle scope, so the load is cancelled when the view is
        // destroyed. The DAO query runs on the background pool, and only the list changes and
        // notifications run on Dispatchers.Main.
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
            val trackDao = LibraryRepository.database.trackDao()
            var query: String? = buildQuery()
            @Suppress("UNCHECKED_CAST")
            val queueList = trackDao.queryTracksByFlowLimited(SimpleSQLiteQuery(query!!)) as List<TrackArt>
            // With a null adapter the query still runs, but neither list is updated.
            if (adapter != null) {
                withContext(Dispatchers.Main) {
                    // Rows are always written into this fragment's QueueListAdapter, while the
                    // notification goes to the adapter passed in, which is either that adapter or
                    // its drag-drop wrapper.
                    this@CurrentQueueListFragment.adapter!!.items.clear()

                    this@CurrentQueueListFragment.adapter!!.items.addAll(queueList!!)

                    adapter.notifyDataSetChanged()

                    val activity = this@CurrentQueueListFragment.activity
                    if (activity is MainActivity) {
                        val playerFragment = activity.playerFragment
                        // The pager receives the same list, so pager page N and queue row N hold
                        // the same TrackArt. The pager is then placed on the service's current
                        // index, or 0 without a service, with smooth scrolling off.
                        playerFragment?.swipeTrackPager?.adapter?.let {
                            (it as PlayerFragment.CoverPagerAdapter).apply {
                                items.clear()
                                items.addAll(queueList)
                                notifyDataSetChanged()
                            }
                            // The pager shows the playing track's page, so its page change does not seek the player
                            // back to the first track when the rows arrive.
                            playerFragment.swipeTrackPager?.setCurrentItem(PlayerBridge.currentService?.currentIndex ?: 0, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * The drag handle is looked up once per holder; the other row views are looked up on every
     * bind.
     */
    inner class QueueItemViewHolder(val view: View) : AbstractDraggableItemViewHolder(view) {
        val dragHandle: ImageView = itemView.findViewById(R.id.dragHandle)
    }

    /**
     * Holds the queue rows in items and implements the drag callbacks. Row ids are stable and come
     * from each row's type, which bind also compares with the service's current index.
     */
    inner class QueueListAdapter(val activity: MainActivity?) :
        RecyclerView.Adapter<QueueItemViewHolder>(), DraggableItemAdapter<QueueItemViewHolder> {

        lateinit var context: Context
        val items = ArrayList<TrackArt>()

        init {
            setHasStableIds(true)
        }

        /**
         * The local list is reordered before the background task runs. For example, with [A, B, C,
         * D], a move from 0 to 2 removes A to get [B, C, D], then inserts it to give [B, C, A, D].
         */
        override fun onMoveItem(fromPosition: Int, toPosition: Int) {
            val temp = items.removeAt(fromPosition)
            items.add(toPosition, temp)
            notifyDataSetChanged()
            viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                moveQueueItemTask(fromPosition, toPosition, this@QueueListAdapter)
            }
        }

        /**
         * Stable ids need each row's type to be unique within items, because two rows with the
         * same type would share an id.
         */
        override fun getItemId(position: Int): Long {
            return items[position].type.toLong()
        }

        override fun onBindViewHolder(holder: QueueItemViewHolder, position: Int) {
            val itemHolder: QueueItemViewHolder = holder
            val view = itemHolder.view
            val name = view.findViewById(R.id.name) as TextView
            val item = items[position]
            name.text = item.title
            val desc = view.findViewById(R.id.description) as TextView
            desc.text = item.artist
            // Images are only loaded into views whose activity is still alive
            val viewContext = itemHolder.view.context
            // A view context that is not an Activity counts as valid. Only a finishing or
            // destroyed Activity skips the Glide load, which leaves a recycled row's previous
            // image in place.
            val isContextValid = if (viewContext == null) {
                false
            } else if (viewContext is Activity) {
                !(viewContext.isFinishing || viewContext.isDestroyed)
            } else {
                true
            }
            if (isContextValid) {
                // Rows whose art MediaUtils.isNoCover rejects load art1 directly, rather than
                // using it only as a placeholder.
                if (!MediaUtils.isNoCover(item.getArt(false))) {
                    com.bumptech.glide.Glide.with(itemHolder.view.context)
                        .load(item.getArt(false)).placeholder(R.drawable.art1)
                        .into(itemHolder.view.findViewById<View>(R.id.icon) as ImageView)
                } else {
                    com.bumptech.glide.Glide.with(itemHolder.view.context)
                        .load(R.drawable.art1)
                        .into(itemHolder.view.findViewById<View>(R.id.icon) as ImageView)
                }
            }

            val equalizer = itemHolder.view.findViewById(R.id.equalizer_view) as EqualizerView
            if (PlayerBridge.currentService?.isInactive == false
            ) {
                // A row counts as playing only when its id equals the current track's id and its
                // type equals the current index. A track queued twice therefore marks only the
                // entry at the current index, and the -1L and -1 fallbacks keep a missing track or
                // service from matching.
                if (item.id == (PlayerBridge.currentService?.currentTrack?.id ?: -1L)
                    && item.type == (PlayerBridge.currentService?.currentIndex ?: -1)
                ) {
                    itemHolder.dragHandle.visibility = View.GONE
                    equalizer.startAnimation()
                    equalizer.visibility = View.VISIBLE
                } else {
                    equalizer.collapseBars()
                    equalizer.visibility = View.GONE
                    itemHolder.dragHandle.visibility = View.VISIBLE
                }
            } else {
                // With no service or an inactive one, no row shows the equalizer and every row
                // shows its drag handle.
                equalizer.visibility = View.GONE
                itemHolder.dragHandle.visibility = View.VISIBLE
            }

            itemHolder.view.setOnClickListener(ChipClickListener(itemHolder, this, this@CurrentQueueListFragment, 1))

            val lengthOfTheSong: TextView = itemHolder.view.findViewById(R.id.length)
            val len = item.duration
            // A zero or negative duration hides the length with INVISIBLE, which keeps its space
            // in the row layout.
            if (len > 0) {
                lengthOfTheSong.text = TimeFormatter.FORMATTER.formatClock(len)
                lengthOfTheSong.visibility = View.VISIBLE
            } else {
                lengthOfTheSong.visibility = View.INVISIBLE
            }
            // The listener captures the position at bind time, and the full rebinds in onMoveItem
            // and the drag callbacks refresh it after rows move.
            itemHolder.view.findViewById<View>(R.id.more).setOnClickListener(MultiActionClickListener(this@QueueListAdapter, position, this@CurrentQueueListFragment))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): QueueItemViewHolder {
            // context was set in onCreateView, so onMoveItem and onResume can read it before any row
            // has been created.
            context = parent.context
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.current_queue_list_item, parent, false)
            return QueueItemViewHolder(itemView)
        }

        override fun getItemCount() = items.size

        override fun onCheckCanStartDrag(
            holder: QueueItemViewHolder,
            position: Int,
            x: Int,
            y: Int
        ): Boolean {
            // Only the first 200 items can be dragged; the sliding panel is locked meanwhile
            val canDrag = position < 200
            // For example, position 150 disables panel touch and lets the drag start, while
            // position 250 returns false and leaves the panel touchable.
            activity!!.slidingPanel!!.setTouchEnabled(!canDrag)
            return canDrag
        }

        /**
         * Returning null applies no range from this adapter, and onCheckCanDrop accepts every drop
         * position.
         */
        override fun onGetItemDraggableRange(holder: QueueItemViewHolder, position: Int): ItemDraggableRange? {
            return null
        }

        override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
            return true
        }

        override fun onItemDragStarted(position: Int) {
            notifyDataSetChanged()
        }

        override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
            // Re-enables the panel whether the drop succeeded or not, undoing onCheckCanStartDrag,
            // then rebinds so handles and the equalizer match the final order.
            activity!!.slidingPanel!!.setTouchEnabled(true)
            notifyDataSetChanged()
        }

    }

    companion object {
        val initialIndex = 0
    }
}
