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
import app.download.AppDispatchers
import app.download.MediaUtils
import app.filebrowser.MultiActionClickListener
import app.model.TrackViewItem
import app.playback.PlayerBridge
import app.ui.TimeFormatter
import com.cydaria.MainActivity
import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.PlayerFragment
import database.AppDatabase
import freemusic.player.R
import g6.c_2
import i6.e_2
import i6.m
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CurrentQueueListFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: QueueListAdapter? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Non-null here because the receiver is registered only with the two actions below.
            when (intent.action!!) {

                "com.atp.playstatechanged.not.sticky" -> {
                    // A play-state change only redraws rows to move the equalizer; the list itself
                    // is reloaded only on a playlist change.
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
        val draggableItemManager = m()
        val wrappedAdapter: RecyclerView.Adapter<*>? =draggableItemManager.f(adapter!!)

        val itemLocation = c_2()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = wrappedAdapter
        recyclerView?.itemAnimator = itemLocation
        recyclerView?.let { draggableItemManager.a(it) }
        draggableItemManager.q()

        val filter = IntentFilter()
        filter.addAction("com.atp.playstatechanged.not.sticky")
        filter.addAction("com.atp.playlistchanged.not.sticky")
        // Registered per view and unregistered in onDestroyView, so the adapter always exists
        // while broadcasts arrive.
        requireContext().registerReceiver(receiver, filter)

        // The first load passes the adapter attached to the RecyclerView; the receiver passes the
        // inner one. Either way the rows go into the fragment's own adapter.
        updatePlaylist(wrappedAdapter)

        return view
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(receiver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The queue index is read off the main thread, and the scroll runs on Main. Nothing
        // happens unless the service is active.
        GlobalScope.launch(AppDispatchers.background) {
            var context = adapter!!.context
            val service = PlayerBridge.currentService
            if(service!= null && service.isActive()) {
                var index = QueueManager.getIndex(context)
                withContext(Dispatchers.Main) {
                    adapter!!.notifyDataSetChanged()
                    recyclerView!!.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Builds the queue query from the first playlist. Example: a where of "x" and a blank orderBy
     * give "SELECT cols, track.id _id, (...) COVERART_URI, album_lower FROM from WHERE x". With no
     * playlist, the fallback selects id -1, which matches no row unless a track has that id.
     */
    private suspend fun buildQuery(): String? {
        var query: String? = null
        var playlist = AppDatabase.database.playlistDao().getFirstPlaylist()
        if (playlist != null) {
            if (!MediaUtils.isBlank(query)) {
                playlist = playlist!!.copy(name = query)
            }
            val sb = StringBuilder("SELECT ")
            sb.append(playlist!!.sqlQuery().selectColumns()).append(", ")
                .append("track.id").append(" _id, ")
                .append("(album_art_web || \"(COVERART_URI)\" || album_art) COVERART_URI")
                .append(", ").append("album_lower").append(" FROM ")
                .append(playlist!!.sqlQuery().fromClause())
            // WHERE and ORDER BY are appended only when non-blank, so the SQL never ends in a bare
            // keyword.
            if (!MediaUtils.isBlank(playlist!!.sqlQuery().where)) {
                sb.append(" WHERE ").append(playlist!!.sqlQuery().where)
            }
            // Apply sorting if needed
            if (!MediaUtils.isBlank(playlist!!.sqlQuery().orderBy())) {
                sb.append(" ORDER BY ").append(playlist!!.sqlQuery().orderBy())
            }
            query = sb.toString()
        } else {
            query =
                "SELECT *, (album_art_web || \"(COVERART_URI)\" || album_art)COVERART_URI, id _id  from track where id = -1"
        }
        return query
    }

    private fun updatePlaylist(adapter: RecyclerView.Adapter<*>?) {
        // Tied to the view lifecycle, so the load is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.background) {
            val trackDao = AppDatabase.database.genreDao()
            var query: String? = buildQuery()
            val queueList = trackDao.rawQuery(j1.a_2(query))
            if (adapter != null) {
                // Adapter lists are changed only on Main, together with their notify call.
                withContext(Dispatchers.Main) {
                    // The list is replaced in place, keeping the same ArrayList instance.
                    this@CurrentQueueListFragment.adapter!!.items.clear()

                    this@CurrentQueueListFragment.adapter!!.items.addAll(queueList!!)

                    adapter.notifyDataSetChanged()

                    val activity = this@CurrentQueueListFragment.activity
                    if (activity is MainActivity) {
                        val playerFragment = activity.playerFragment
                        // The cover pager gets the same rows, so its pages match queue positions.
                        // The cast assumes that adapter is a CoverPagerAdapter.
                        playerFragment?.trackPager?.adapter?.let {
                            (it as PlayerFragment.CoverPagerAdapter).apply {
                                items.clear()
                                items.addAll(queueList)
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    inner class QueueItemViewHolder(val view: View) : j6.a_2(view) {
        val dragHandle: ImageView = itemView.findViewById(R.id.dragHandle)
    }

    inner class QueueListAdapter(private val activity: MainActivity?) :
        RecyclerView.Adapter<QueueItemViewHolder>(), e_2<QueueItemViewHolder> {

        lateinit var context: Context
        val items = ArrayList<TrackViewItem>()

        init {
            // Row ids come from each item's queue index, so two rows with the same index would
            // share an id.
            setHasStableIds(true)
        }

        override fun b(fromPosition: Int, toPosition: Int) {
            // Removal happens before insertion, so toPosition counts in the shortened list.
            // Example: [A,B,C,D] moved 0→2 gives [B,C,A,D].
            val temp = items.removeAt(fromPosition)
            items.add(toPosition, temp)
            notifyDataSetChanged()
            // The move is shown at once; persisting it runs in the background and is dropped if
            // the view goes away.
            viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.background) {
                QueueManager.swapQueueTracks(fromPosition, toPosition, context)
            }
        }

        override fun getItemId(position: Int): Long {
            return items[position].index.toLong()
        }

        override fun onBindViewHolder(holder: QueueItemViewHolder, position: Int) {
            val itemHolder: QueueItemViewHolder = holder
            val view = itemHolder.view
            val name = view.findViewById(R.id.name) as TextView
            val item = items[position]
            name.text = item.title
            val desc = view.findViewById(R.id.description) as TextView
            desc.text = item.subtitle
            // Images are only loaded into views whose activity is still alive
            val viewContext = itemHolder.view.context
            val isContextValid = if (viewContext == null) {
                false
            } else if (viewContext is Activity) {
                !(viewContext.isFinishing || viewContext.isDestroyed)
            } else {
                true
            }
            if (isContextValid) {
                // Both branches load into the same icon view, so a recycled row never keeps the
                // previous row's image.
                if (!MediaUtils.isNoCover(item.coverUrl(false))) {
                    com.bumptech.glide.b_2.f(itemHolder.view.context)
                        .n(item.coverUrl(false)).g().j(R.drawable.art1)
                        .H(itemHolder.view.findViewById<View>(com.onesignal.R.id.icon) as ImageView)
                } else {
                    com.bumptech.glide.b_2.f(itemHolder.view.context)
                        .l(R.drawable.art1).g()
                        .H(itemHolder.view.findViewById<View>(com.onesignal.R.id.icon) as ImageView)
                }
            }

            val equalizer = itemHolder.view.findViewById(R.id.equalizer_view) as EqualizerView
            if (PlayerBridge.currentService?.isActive() == true
            ) {
                // Matching needs both track id and queue index, so a track queued twice lights up
                // only the occurrence that is playing.
                if (item.trackId == (PlayerBridge.currentService?.currentTrack?.id ?: -1L)
                    && item.index == (PlayerBridge.currentService?.currentIndex ?: -1)
                ) {
                    // On the playing row the equalizer takes the drag handle's place.
                    itemHolder.dragHandle.visibility = View.GONE
                    equalizer.startAnimation()
                    equalizer.visibility = View.VISIBLE
                } else {
                    // Bars are collapsed so an animation started for an earlier row stops when
                    // this holder is reused.
                    equalizer.collapseBars()
                    equalizer.visibility = View.GONE
                    itemHolder.dragHandle.visibility = View.VISIBLE
                }
            } else {
                equalizer.visibility = View.GONE
                itemHolder.dragHandle.visibility = View.VISIBLE
            }

            itemHolder.view.setOnClickListener(ChipClickListener(itemHolder, this, this@CurrentQueueListFragment, 1))

            val lengthOfTheSong: TextView = itemHolder.view.findViewById(R.id.length)
            val len = item.duration
            // INVISIBLE rather than GONE keeps the space, so rows with and without a length stay
            // aligned.
            if (len > 0) {
                lengthOfTheSong.text = TimeFormatter.FORMATTER.format(len)
                lengthOfTheSong.visibility = View.VISIBLE
            } else {
                lengthOfTheSong.visibility = View.INVISIBLE
            }
            // The captured position is refreshed on every rebind after notifyDataSetChanged.
            itemHolder.view.findViewById<View>(R.id.more).setOnClickListener(MultiActionClickListener(this@QueueListAdapter, position, this@CurrentQueueListFragment))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): QueueItemViewHolder {
            // context is set here, so b() and onResume can read it only after at least one row has
            // been created.
            context = parent.context
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.current_queue_list_item, parent, false)
            return QueueItemViewHolder(itemView)
        }

        override fun getItemCount() = items.size

        override fun s(
            holder: QueueItemViewHolder,
            position: Int
        ): Boolean {
            // Only the first 200 items can be dragged; the sliding panel is locked meanwhile
            val canDrag = position < 200
            activity!!.slidingPanel!!.setTouchEnabled(!canDrag)
            return canDrag
        }

        override fun d(holder: QueueItemViewHolder) {
        }

        override fun p() {
            notifyDataSetChanged()
        }

        override fun g(minLeft: Int, minRight: Int) {
            notifyDataSetChanged()
        }

    }

    companion object {
        val initialIndex = 0
    }
}
