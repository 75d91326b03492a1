/*
 * Binds a list of MediaSource entries to artist card views. Each card gets an image request for
 * the item's artwork, built together with a second request for R.drawable.party. It also shows the
 * text of the item's titleRes string resource and gets a click listener built from the holder,
 * this adapter and the item.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import freemusic.player.R

class ArtistCardAdapter :
    RecyclerView.Adapter<ImageTitleViewHolder>() {

    val items = ArrayList<MediaSource>()
    /**
     * Set from the parent in onCreateViewHolder and read with !! in onBindViewHolder, which
     * RecyclerView only calls for a holder that has already been created.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageTitleViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_artist_card, parent, false)
        return ImageTitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageTitleViewHolder, position: Int) {
        val item = items[position]
        val ctx = context!!
        com.bumptech.glide.b_2.b(ctx).b(ctx).m(item.artwork)
            .F(com.bumptech.glide.b_2.b(ctx).b(ctx).l(R.drawable.party).e().B(t5.h_2.A()))
            .b()
            .B(t5.h_2.A().e())
            .G(holder.image)
        val titleStr = context!!.getString(item.titleRes)
        holder.title.text = titleStr
        holder.rootView.setOnClickListener(com.applovin.impl.adview.activity.b.m_2(2, holder, this, item))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
