/*
 * Supplies ViewPager pages from items, each an inflated view showing an image loaded by Glide and
 * the item's title. A click forwards to that item's onClick through a kind-0 TabClickListener. The
 * page view itself serves as the page key, so isViewFromObject compares identity and destroyItem
 * removes that same view.
 */
package app.ui.tabs

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import freemusic.player.R

internal class ImagePagerAdapter(private val mContext: Context) : PagerAdapter() {

    /**
     * Replaceable list; getCount reads its size on each call.
     */
    var items: List<PagerItem> = emptyList()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(this.mContext).inflate(R.layout.item_view_pager_image, null)

        // For a position past the end of items, an empty inflated view is still added and
        // returned.
        if (position < items.size) {
            val imageView = view.findViewById<ImageView>(R.id.image_playlist_item)
            val textView = view.findViewById<TextView>(R.id.text_playlist_item)
            val activity: Activity? = this.mContext as? Activity

            // Glide loading is skipped for a finishing or destroyed Activity; a context that is
            // not an Activity always loads.
            val canLoad = if (activity == null) {
                true
            } else {
                !(activity.isFinishing || activity.isDestroyed)
            }
            val item = items[position]
            if (canLoad) {
                Glide.with(this.mContext)
                    .load(item.url)
                    .centerCrop()
                    .into(imageView)
            }
            textView.text = item.title
            view.setOnClickListener(TabClickListener(position, 0, this))
        }

        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
