/*
 * Shows artist rows with a cleaned title, artwork and a pair of checked/unchecked icons, and
 * tracks which artists are selected. Selection is kept in checkedKeys, keyed by each row's raw
 * title. The icon and title click listeners call selectItem or deselectItem, and clearSelection
 * resets everything. Each of these three posts a LibraryRefreshEvent. The companion's
 * addTracksToPlaylist reads checkedKeys to look up each selected artist's track ids and add them
 * to a playlist, so it must run before clearSelection.
 */
package app.artist.tasks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery

import app.storage.LibraryRepository
import app.download.MediaUtils
import app.events.LibraryRefreshEvent
import app.model.Playlist
import app.ui.PlaylistItem
import app.adapter.SelectionListener

import com.cydaria.MainActivity

import freemusic.player.R

import java.util.Locale

class ArtistsTabAdapter(
    val activity: MainActivity,
    private val lifecycleOwner: LifecycleCoroutineScope
) : RecyclerView.Adapter<ArtistsTabAdapter.ArtistViewHolder>(), SelectionListener {

    /**
     * Rows are indexed by adapter position, and jobs such as ArtistTrackLoadJob read
     * items[position] directly, so positions must match this list's order.
     */
    val items = ArrayList<PlaylistItem>()
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    var itemClickListener: OnItemClickListener? = null
    /**
     * Holds raw, uncleaned titles, so two rows with the same title share one selection state.
     */
    var checkedKeys = HashSet<String>()

    override fun onBindViewHolder(holder: ArtistViewHolder, position: Int) {
        // The cleaned name is used only for display; selection still uses the raw title.
        var name = MediaUtils.cleanTitle(items[position].title)

        holder.titleView.text = if (MediaUtils.isBlank(name)) activity.getString(R.string.unknown) else name

        val artworkUri = items[position].artwork
        // Glide.with throws for a destroyed activity, so no image load is started while the
        // activity is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (MediaUtils.isNoCover(artworkUri)) {
                com.bumptech.glide.Glide.with(activity)
                    .load(R.drawable.art2)
                    .into(holder.artworkView)
            } else {
                // If the artwork URI fails to load, the nested error request shows the same
                // placeholder drawable used for rows with no cover.
                com.bumptech.glide.Glide.with(activity)
                    .load(artworkUri)
                    .error(com.bumptech.glide.Glide.with(activity)
                        .load(R.drawable.art2)
                    )
                    .into(holder.artworkView)
            }
        }

        holder.moreView.setOnClickListener(ArtistMenuClickListener(this, position))

        // Views are recycled, so every bind sets both icons from checkedKeys; otherwise a reused
        // row would keep the previous row's check state.
        if (checkedKeys.contains(items[position].title)) {
            holder.uncheckedIcon.visibility = View.INVISIBLE
            holder.checkedIcon.visibility = View.VISIBLE
        } else {
            holder.uncheckedIcon.visibility = View.VISIBLE
            holder.checkedIcon.visibility = View.INVISIBLE
        }

        val unchecked = holder.uncheckedIcon
        val checked = holder.checkedIcon

        // Each listener gets the bind-time position and both icon views, so it can update the
        // selection and swap which icon is visible.
        checked.setOnClickListener(
            CheckedIconClickListener(
                this,
                position,
                unchecked,
                checked
            )
        )

        holder.uncheckedIcon.setOnClickListener(
            UncheckedIconClickListener(
                this,
                position,
                checked,
                unchecked
            )
        )

        // Tapping the title toggles selection; this listener also gets the holder.
        holder.titleView.setOnClickListener(
            ToggleIconClickListener(
                holder,
                this,
                position,
                unchecked,
                checked
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder {
        val view = inflater.inflate(R.layout.artists_tab_item, parent, false)
        return ArtistViewHolder(view)
    }

    override fun clearSelection() {
        // Assigns a new empty set, and the full rebind then shows the unchecked icon on every row.
        checkedKeys = HashSet()
        notifyDataSetChanged()
        val ev = LibraryRefreshEvent()
        org.greenrobot.eventbus.EventBus.getDefault().post(ev)
    }

    fun selectItem(position: Int, oldView: View, newView: View) {
        // A null title is never added, so such a row cannot be selected.
        items[position].title?.let { checkedKeys.add(it) }
        // with() brings AppHelpers' animateSwap extension into scope to animate from oldView to
        // newView.
        with(app.util.AppHelpers) { oldView.animateSwap(newView) }
        val ev = LibraryRefreshEvent()
        org.greenrobot.eventbus.EventBus.getDefault().post(ev)
    }

    fun deselectItem(position: Int, oldView: View, newView: View) {
        checkedKeys.remove(items[position].title)
        with(app.util.AppHelpers) { oldView.animateSwap(newView) }
        val ev = LibraryRefreshEvent()
        org.greenrobot.eventbus.EventBus.getDefault().post(ev)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A tap on the whole row is forwarded as a position to itemClickListener, separately from the
     * icon and title listeners set in onBindViewHolder.
     */
    inner class ArtistViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val titleView: TextView = itemView.findViewById(R.id.af_title)
        val artworkView: ImageView = itemView.findViewById(R.id.af_artwork)
        val moreView: ImageView = itemView.findViewById(R.id.af_more)
        val checkedIcon: View = itemView.findViewById(R.id.af_icon_checked)
        val uncheckedIcon: View = itemView.findViewById(R.id.af_icon_unchecked)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val position = this.adapterPosition
            itemClickListener?.let {
                // adapterPosition is NO_POSITION when the row is no longer bound to data, and such
                // taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    it.onItemClick(position)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

    companion object {
        /**
         * Runs one query per selected artist name. For example, "Adele" is lowercased with the
         * default locale to "adele" and matched against artist_lower, and the ids found are
         * inserted into the playlist. An empty checkedKeys inserts nothing. An artist with no
         * matching tracks still calls insertTracks, with an empty list.
         */
        suspend fun addTracksToPlaylist(adapter: ArtistsTabAdapter, playlist: Playlist) {
            val db = LibraryRepository.database
            for (name in adapter.checkedKeys) {
                val lower = name.lowercase(Locale.getDefault())
                val ids = ArrayList<Long>()
                db.query(SimpleSQLiteQuery("select id from track where artist_lower = ?", arrayOf<Any>(lower))).use { c ->
                    while (c.moveToNext()) ids.add(c.getLong(0))
                }
                db.playlistTrackDao().insertTracks(playlist.id, ids)
            }
        }
    }
}
