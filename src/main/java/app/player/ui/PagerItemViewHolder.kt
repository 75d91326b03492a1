/*
 * Caches one pager page's cover image and video container, found once at creation so each later
 * bind reuses them.
 */
package app.player.ui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import freemusic.player.R

class PagerItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val coverArt: ImageView = view.findViewById(R.id.cover_art)
    val videoHolder: RelativeLayout = view.findViewById(R.id.video_holder)
}
