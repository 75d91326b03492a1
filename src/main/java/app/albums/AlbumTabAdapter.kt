package app.albums

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.recyclerview.widget.RecyclerView
import app.model.IdHolder
import app.selection.ClearableSelection
import app.util.AppUtils
import com.bumptech.glide.Glide
import eventbus.EventDispatcher
import events.GenreChangedEvent
import freemusic.player.R
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Rows are keyed by album name, so albums that share a name are selected and unselected together.
 */
class AlbumTabAdapter(val lifecycleScope: LifecycleCoroutineScopeImpl) : RecyclerView.Adapter<AlbumViewHolder>(), ClearableSelection {
    var listener: ActionHandler? = null
    var context: Context? = null
    val items = ArrayList<IdHolder>()
    val selectedKeys = LinkedHashSet<String>()

    override fun clearSelection() {
        selectedKeys.clear()
        this.notifyDataSetChanged()
        // Posted only after the set is emptied, so receivers never see the old selection.
        EventDispatcher.getDefault().post(GenreChangedEvent())
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album: IdHolder = this.items[position]
        var albumName: String? = AppUtils.formatName(album.name)
        if (AppUtils.isEmpty(albumName)) {
            // Blank names fall back to the localized unknown label; context is set in
            // onCreateViewHolder, which runs before any bind.
            albumName = this.context!!.getString(R.string.unknown)
        }
        holder.title.text = albumName
        val artPath: String? = album.albumArtWeb
        // The web art path wins; the local albumArt is used only when the web path is empty.
        val artworkPath: String? = AppUtils.resolveArtwork(if (AppUtils.isEmpty(artPath)) album.albumArt else artPath)
        // Images are only loaded while the hosting activity is still alive
        var isValidContext = this.context != null
        if (isValidContext) {
            val context = this.context
            // Glide refuses to start loads for a destroyed activity, so finishing or destroyed
            // hosts get no image.
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                isValidContext = false
            }
        }
        if (isValidContext) {
            val isPlaceholder = AppUtils.isMissingArtwork(artworkPath)
            val artworkView = holder.artwork
            if (isPlaceholder) {
                Glide.with(this.context!!)
                    .load(R.drawable.art2)
                    .e()
                    .into(artworkView)
            } else {
                Glide.with(this.context!!)
                    .load(artworkPath)
                    .e()
                    .g(R.drawable.art2)
                    .into(artworkView)
            }
        }
        holder.moreButton.setOnClickListener(ClickHandler(this, 0, album))
        val isSelected = this.selectedKeys.contains(album.name)
        val uncheckIcon = holder.uncheckedIcon
        val checkIcon = holder.checkedIcon
        if (isSelected) {
            // 4 is View.INVISIBLE and 0 is View.VISIBLE; invisible keeps its layout space, so the
            // two icons swap in place.
            uncheckIcon.visibility = 4
            checkIcon.visibility = 0
        } else {
            uncheckIcon.visibility = 0
            checkIcon.visibility = 4
        }
        checkIcon.setOnClickListener(SelectionToggler(this, album, uncheckIcon, checkIcon))
        // The title and the unchecked icon share one handler; its arguments come in a different
        // order than the checked icon's.
        val titleClickHandler = SelectionToggler(album, checkIcon, uncheckIcon, this)
        holder.title.setOnClickListener(titleClickHandler)
        holder.uncheckedIcon.setOnClickListener(titleClickHandler)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val ctx = parent.context
        // The parent's context is kept for later binds and image loads.
        this.context = ctx
        val view = LayoutInflater.from(ctx).inflate(R.layout.album_tab_item, parent, false)
        return AlbumViewHolder(this, view)
    }
}
