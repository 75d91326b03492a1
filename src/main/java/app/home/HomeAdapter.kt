/*
 * Turns a nullable list of Track into RecyclerView rows, using each track's type as the view type.
 * That type picks a layout in onCreateViewHolder, the views HomeItemViewHolder looks up, and the
 * binding branch in onBindViewHolder, so a new type has to be handled in all three. Artwork is
 * loaded with Glide tied to the fragment, and only while the fragment is added and its activity is
 * still alive. View holders read clickCallback when a row is tapped.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.SleepTimerTask
import app.track.Track
import app.util.AppUtils
import com.bumptech.glide.Glide
import freemusic.player.R

class HomeAdapter(val context: Context, val fragment: Fragment, val items: List<Track>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until it is assigned from outside; while it is null, HomeItemViewHolder.onClick
     * ignores every tap.
     */
    var clickCallback: SleepTimerTask? = null
    /**
     * Created once from the constructor context and reused by every onCreateViewHolder call.
     */
    val inflater: LayoutInflater = LayoutInflater.from(this.context)

    override fun getItemCount(): Int {
        // A null list shows zero rows, so RecyclerView never asks for a position, and the !! in
        // getItemId and getItemViewType is only reached when items is non-null.
        return if (this.items == null) 0 else this.items.size
    }

    /**
     * The track id only serves as a stable id if setHasStableIds(true) is called on this adapter.
     */
    override fun getItemId(position: Int): Long {
        return this.items!![position].id
    }

    /**
     * For example, a track with type 7 gets the playlist layout, the pl_ view ids and the 7/8
     * binding branch.
     */
    override fun getItemViewType(position: Int): Int {
        return this.items!![position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever builds HomeItemViewHolder.
        val item = holder as HomeItemViewHolder
        val viewType = item.itemViewType
        val fragment = this.fragment
        val trackList = this.items
        // Both views stay null for types that HomeItemViewHolder does not map (0, 5 and any
        // unlisted type), which is why only mapped types dereference them below.
        val titleView = item.titleView as TextView?
        val artworkView = item.artworkView as ImageView?

        when(viewType) {
            // Label rows show the raw title, with no cleaning and no artwork.
            1 -> titleView!!.text = trackList!![position].title
            2, 6 -> {
                val title = AppUtils.cleanTitle(trackList!!.get(position).title)
                titleView!!.text = title
                val url = trackList!!.get(position).url
                var bind_flag = false

                // Glide.with(fragment) is only reached while the fragment is added and its
                // activity is neither finishing nor destroyed; otherwise the title is still set
                // and the artwork is left as it was.
                if (fragment.isAdded()) {
                    val activity = fragment.activity
                    if (!(activity == null || activity.isFinishing || activity.isDestroyed)) bind_flag = true
                }
                if (bind_flag) {
                    // With a url, the normalized path is loaded; without one, the track's artwork
                    // field is loaded instead, and both requests use the same placeholder
                    // drawable.
                    if (url != null) {
                        val artPathAlt = AppUtils.normalizeArtUrl(url)

                        if (artworkView != null) {
                            Glide.with(fragment).load(artPathAlt).b().g(R.drawable.ic_album_white_36dp).B(t5.h_2.A().e()).into(artworkView!!)
                        }
                    } else if (artworkView != null) {
                        Glide.with(fragment).load(trackList!!.get(position).artwork).b().g(R.drawable.ic_album_white_36dp).B(t5.h_2.A().e()).into(artworkView!!)
                    }
                }
            }
            // Genre rows run the same title and lifecycle checks as artist rows, but the url load
            // and the artwork fallback use their own request options.
            3, 4 -> {
                val genTitle = AppUtils.cleanTitle(trackList!!.get(position).title)
                titleView!!.text = genTitle
                val genUrl = trackList!!.get(position).url
                var bind_flag2 = false

                if (fragment.isAdded()) {
                    val activity2 = fragment.activity
                    if (!(activity2 == null || activity2.isFinishing || activity2.isDestroyed)) bind_flag2 = true
                }
                if (bind_flag2) {
                    if (genUrl != null) {
                        val artPathAlt2 = AppUtils.normalizeArtUrl(genUrl)

                        if (artworkView != null) {
                                Glide.with(fragment).load(artPathAlt2).e().b().into(artworkView!!)
                        }
                    } else if (artworkView != null) {
                        Glide.with(fragment).load(trackList!!.get(position).artwork).e().p(n5.q_2.a, n5.x_2(), true).into(artworkView!!)
                    }
                }
            }
            7, 8 -> {
                val plTitle = AppUtils.cleanTitle(trackList!!.get(position).title)
                titleView!!.text = plTitle
                val plUrl = trackList!!.get(position).url
                var bind_flag3 = false

                if (fragment.isAdded()) {
                    val activity3 = fragment.activity
                    if (!(activity3 == null || activity3.isFinishing || activity3.isDestroyed)) bind_flag3 = true
                }
                if (bind_flag3) {
                    // Without a url, any pending Glide request on the view is cleared first, so a
                    // late load left over from a recycled row cannot overwrite the drawable
                    // resource that is set from the artwork field.
                    if (plUrl != null) {
                        val artPathAlt3 = AppUtils.normalizeArtUrl(plUrl)
                            Glide.with(fragment).load(artPathAlt3).e().into(artworkView!!)
                    } else {
                        Glide.with(fragment).clear(artworkView!!)
                        artworkView!!.setImageDrawable(this.context.getResources().getDrawable(trackList!!.get(position).artwork))
                    }
                }
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets a bare View with no layout, so the holder finds no views and binding does
        // nothing.
        if (viewType == 0) {
            return HomeItemViewHolder(this, View(this.context), viewType)
        }

        // Paired types share a layout; an unlisted type falls back to the genre layout, but the
        // holder maps no views for it and nothing is bound.
        when (viewType) {
            3, 4 -> return HomeItemViewHolder(this, this.inflater.inflate(R.layout.genre_recyclerview_home_item, parent, false), viewType)
            5 -> return HomeItemViewHolder(this, this.inflater.inflate(R.layout.online_tracks_tab_progress, parent, false), viewType)
            6, 2 -> return HomeItemViewHolder(this, this.inflater.inflate(R.layout.artists_home_item, parent, false), viewType)
            8, 7 -> return HomeItemViewHolder(this, this.inflater.inflate(R.layout.playlist_recyclerview_home_item, parent, false), viewType)
            1 -> return HomeItemViewHolder(this, this.inflater.inflate(R.layout.label_recyclerview_item, parent, false), viewType)
            else -> return HomeItemViewHolder(this, this.inflater.inflate(R.layout.genre_recyclerview_home_item, parent, false), viewType)
        }
    }
}
