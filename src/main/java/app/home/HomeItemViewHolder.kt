/*
 * Holds one home row and turns a tap on it into an action on the main activity. The view type from
 * HomeAdapter decides which ids are looked up for the title and artwork and whether the row
 * listens for clicks; label rows (type 1) get a title but no listener. On a click, the track at
 * the holder's adapter position is read, and its tag and type choose between opening the artists
 * screen and running a video, keyword or track search.
 */
package app.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.cydaria.BaseApplication
import com.cydaria.YouTubeArtistsActivity
import freemusic.player.R

class HomeItemViewHolder(val homeAdapter: HomeAdapter, itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    var titleView: TextView? = null
    var artworkView: ImageView? = null

    init {
        // Types that are not listed (0, 5 and any other) leave both views null and the row
        // unclickable.
        when (viewType) {
            6, 2 -> {
                this.titleView = itemView.findViewById(R.id.ar_title)
                this.artworkView = itemView.findViewById(R.id.ar_artwork)
                itemView.setOnClickListener(this)
            }
            4, 3 -> {
                this.titleView = itemView.findViewById(R.id.gr_title)
                this.artworkView = itemView.findViewById(R.id.gr_artwork)
                itemView.setOnClickListener(this)
            }
            8, 7 -> {
                this.titleView = itemView.findViewById(R.id.pl_title)
                this.artworkView = itemView.findViewById(R.id.pl_artwork)
                itemView.setOnClickListener(this)
            }
            1 -> {
                this.titleView = itemView.findViewById(R.id.lr_title)
            }
        }
    }

        override fun onClick(view: View) {
        val adapterPosition = adapterPosition
        val listener = this.homeAdapter.clickCallback
        // -1 is RecyclerView.NO_POSITION, which the holder reports while it is not bound to a
        // position, so the list is never indexed with it.
        if (listener != null && adapterPosition != -1) {
            val mActivity = BaseApplication.mainActivity

            // If the main activity is missing, finishing or destroyed, the tap is dropped instead
            // of starting an activity or a search on it.
            if (mActivity == null) return

            if (mActivity.isFinishing || mActivity.isDestroyed) return

            // Items are read from the adapter the click callback belongs to
            val clickedItem = listener.adapter.items!![adapterPosition]

            // The "all_artists" tag takes precedence over the type and opens the artists activity
            // for a result.
            if (clickedItem.tag != null && clickedItem.tag == "all_artists") {
                val intent = Intent(mActivity, YouTubeArtistsActivity::class.java)
                mActivity.startActivityForResult(intent, 24284)
            } else if (clickedItem.type != 6) {
                if (clickedItem.type == 7) {
                    mActivity.searchVideos(clickedItem.tag.toString())
                } else if (clickedItem.type == 8) {
                    mActivity.searchKeyword(clickedItem.tag as String)
                } else {
                    // Other types search by title: with a tag, a track search on the title plus a
                    // fixed suffix with the flag true; without a tag, the app is refreshed and
                    // then a non-null title is searched as a keyword.
                    val title = clickedItem.title
                    if (clickedItem.tag != null) {
                        mActivity.searchTracks(title + "+audiobooksf9fd3f", true)
                    } else {
                        AppUtils.getApp().refresh()
                        if (title != null) mActivity.searchKeyword(title)
                    }
                }
            }
        }
    }
}
