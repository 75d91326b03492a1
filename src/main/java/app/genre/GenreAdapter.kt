/*
 * Binds genre entries to grid rows, each showing a cleaned title, Glide-loaded artwork and a check
 * toggle. Selection lives in selectedGenres, keyed by genre name, and only GenreToggleListener
 * instances wired to the icons and title change it. A tap elsewhere on the row reaches
 * clickListener through GenreViewHolder.
 */
package app.genre

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.albums.ClickHandler
import app.adapter.SelectionListener
import app.model.AlbumIdSet
import app.util.AppUtils
import freemusic.player.R

class GenreAdapter(
    val lifecycleScope: LifecycleCoroutineScope,
) : RecyclerView.Adapter<GenreViewHolder>(), SelectionListener {

    var host: OwnerView? = null
    var clickListener: GenreClickListener? = null

    fun interface GenreClickListener {
        fun onGenreClick(position: Int)
    }
    val genres = ArrayList<AlbumIdSet>()
    /**
     * Holds genre names rather than positions, so a selection survives reordering; genres sharing
     * a name are selected together.
     */
    val selectedGenres: HashSet<String> = HashSet()
    /**
     * Captured in onCreateViewHolder, which runs before any bind, so the non-null assertion in
     * onBindViewHolder holds.
     */
    var context: Context? = null

    override fun clearSelection() {
        selectedGenres.clear()
    }

    override fun getItemCount(): Int = genres.size

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        val genre = genres[position]

        var title = AppUtils.stripDiscNumber(genre.name)
        if (AppUtils.isBlank(title)) title = context!!.getString(R.string.unknown)
        holder.titleView.text = title

        // Artwork comes from info, falling back to label when info is blank.
        val rawArt = if (AppUtils.isBlank(genre.info)) genre.label else genre.info
        val artPath = AppUtils.toFileUrlIfLocal(rawArt)
        val ctx = context
        // Glide throws for a destroyed activity, so binds for a finishing or destroyed one skip
        // artwork.
        if (ctx != null && (ctx !is Activity || (!ctx.isFinishing && !ctx.isDestroyed))) {
            if (AppUtils.isPlaceholderArt(artPath)) {
                com.bumptech.glide.Glide.with(ctx).load(R.drawable.art2).into(holder.artworkView)
            } else {
                com.bumptech.glide.Glide.with(ctx).load(AppUtils.toFileUrlIfLocal(artPath)).placeholder(R.drawable.art2).into(holder.artworkView)
            }
        }

        holder.moreButton.setOnClickListener(ClickHandler(this, 3, genre))

        val isSelected = selectedGenres.contains(genre.name)
        val uncheckedIcon = holder.uncheckedIcon
        val checkedIcon = holder.checkedIcon
        // Both icons are set on every bind because a recycled holder keeps the previous row's
        // visibility.
        if (isSelected) {
            uncheckedIcon.visibility = android.view.View.INVISIBLE
            checkedIcon.visibility = android.view.View.VISIBLE
        } else {
            uncheckedIcon.visibility = android.view.View.VISIBLE
            checkedIcon.visibility = android.view.View.INVISIBLE
        }

        // The checked icon unselects and shows the unchecked icon; the title and unchecked icon
        // select and show the checked one. Tapping the title therefore toggles selection instead
        // of opening the genre.
        checkedIcon.setOnClickListener(GenreToggleListener(this, genre, uncheckedIcon, checkedIcon))
        val reverseListener = GenreToggleListener(genre, checkedIcon, uncheckedIcon, this)
        holder.titleView.setOnClickListener(reverseListener)
        uncheckedIcon.setOnClickListener(reverseListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.genre_tab_item, parent, false)
        return GenreViewHolder(this, view)
    }
}
