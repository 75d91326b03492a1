/*
 * Binds album rows for a recycler list and records which albums are selected. Each row shows a
 * cleaned title, Glide-loaded artwork, a more button and a checked/unchecked icon pair driven by
 * selectedKeys. The context used for strings and images is captured in onCreateViewHolder, so
 * binding relies on a holder having been created first. Other code edits items and selectedKeys
 * directly and then calls notifyDataSetChanged, while clearSelection also posts a
 * GenreChangedEvent.
 */
package app.albums

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.model.TrackIdSet
import app.adapter.SelectionListener
import app.ui.ItemClickCallback
import app.util.AppUtils
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import app.events.GenreChangedEvent
import freemusic.player.R
import java.util.ArrayList
import java.util.LinkedHashSet

class AlbumTabAdapter(val lifecycleScope: LifecycleCoroutineScope) : RecyclerView.Adapter<AlbumViewHolder>(), SelectionListener {
    var listener: ItemClickCallback? = null
    var context: Context? = null
    val items = ArrayList<TrackIdSet>()
    /**
     * Keys are the raw album names from items, not the disc-stripped titles shown; the set ignores
     * duplicates and keeps insertion order.
     */
    val selectedKeys = LinkedHashSet<String>()

    override fun clearSelection() {
        selectedKeys.clear()
        this.notifyDataSetChanged()
        EventBus.getDefault().post(GenreChangedEvent())
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album: TrackIdSet = this.items[position]
        var albumName: String? = AppUtils.stripDiscNumber(album.name)
        if (AppUtils.isBlank(albumName)) {
            // A null or blank stripped title falls back to the unknown string, which needs context
            // to have been set by onCreateViewHolder.
            albumName = this.context!!.getString(R.string.unknown)
        }
        holder.title.text = albumName
        val artPath: String? = album.label
        // Artwork comes from label, or from info when label is blank, and the chosen value is
        // passed through toFileUrlIfLocal.
        val artworkPath: String? = AppUtils.toFileUrlIfLocal(if (AppUtils.isBlank(artPath)) album.info else artPath)
        // Images are only loaded while the hosting activity is still alive
        var isValidContext = this.context != null
        if (isValidContext) {
            val context = this.context
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                isValidContext = false
            }
        }
        // When loading is skipped, the artwork view is left as it was.
        if (isValidContext) {
            val isPlaceholder = AppUtils.isPlaceholderArt(artworkPath)
            val artworkView = holder.artwork
            if (isPlaceholder) {
                Glide.with(this.context!!)
                    .load(R.drawable.art2)
                    .centerCrop()
                    .into(artworkView)
            } else {
                Glide.with(this.context!!)
                    .load(artworkPath)
                    .centerCrop()
                    .placeholder(R.drawable.art2)
                    .into(artworkView)
            }
        }
        holder.more.setOnClickListener(ClickHandler(this, 0, album))
        val isSelected = this.selectedKeys.contains(album.name)
        val uncheckIcon = holder.unchecked
        val checkIcon = holder.checked
        if (isSelected) {
            // 4 is View.INVISIBLE and 0 is View.VISIBLE, so exactly one icon shows while both keep
            // their layout space.
            uncheckIcon.visibility = 4
            checkIcon.visibility = 0
        } else {
            uncheckIcon.visibility = 0
            checkIcon.visibility = 4
        }
        checkIcon.setOnClickListener(SelectionToggler(this, album, uncheckIcon, checkIcon))
        // The checked icon gets its own toggler, while the title and the unchecked icon share one
        // built with the icons in the opposite order.
        val titleClickHandler = SelectionToggler(album, checkIcon, uncheckIcon, this)
        holder.title.setOnClickListener(titleClickHandler)
        holder.unchecked.setOnClickListener(titleClickHandler)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val ctx = parent.context
        // Each newly created holder overwrites the shared context with its parent's context.
        this.context = ctx
        val view = LayoutInflater.from(ctx).inflate(R.layout.album_tab_item, parent, false)
        return AlbumViewHolder(this, view)
    }
}
