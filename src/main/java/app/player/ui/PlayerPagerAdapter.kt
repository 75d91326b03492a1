package app.player.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.CachePolicies
import app.content.ListUtils
import app.http2.HttpUtils
import app.model.TrackArt
import app.text.TextMatcher
import app.util2.TrackFilter
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import freemusic.player.R
import kotlin.jvm.internal.Intrinsics

class PlayerPagerAdapter(
    val fragment: PlayerFragment,
    activity: FragmentActivity?,
    list: ArrayList<TrackArt>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context?
    val inflater: LayoutInflater
    val items =
        ArrayList<TrackArt>()

    /**
     * Both list and activity must be non-null, or construction throws; copying the items means
     * later changes to the caller's list do not reach the adapter.
     */
    init {
        context = activity
        items.addAll(list!!)
        inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder as PagerItemViewHolder
        itemView.videoHolder.tag = position
        val player = HttpUtils.player
        val playlistIndex = player?.playlistIndex ?: -1
        val requestOptions = CachePolicies.DEFAULT
        // With no player or a negative playlist index, every page shows art1 whatever its item
        // holds.
        if (playlistIndex < 0) {
            Glide.b(context!!).b(context)
                .l(R.drawable.art1)
                .f(requestOptions)
                .g(R.drawable.art1)
                .G(itemView.coverArt)
        } else {
            val layoutParams = itemView.videoHolder.layoutParams
            var artPath = items[position].getArt(true)
            if (TrackFilter.isYoutubeId(items[position].videoId)) {
                var ratio: Float
                if (Options.splitScreen) {
                    ratio = fragment.splitScreenRatio
                } else {
                    ratio = fragment.normalRatio
                }
                // Example: a ratio of 0.5625 and a measured flipper width of 1080 give a height of
                // 607, because toInt truncates 607.5.
                layoutParams.height = (ratio * fragment.viewFlipper!!.measuredWidth).toInt()
            } else {
                // -1 is MATCH_PARENT, so pages that are not YouTube fill the available height.
                layoutParams.height = -1
            }
            if (!TrackFilter.isYoutubeId(items[position].videoId) && !Intrinsics.s(items[position].videoId)) {
                itemView.coverArt.visibility =
                    View.VISIBLE
            } else {
                itemView.coverArt.visibility =
                    View.INVISIBLE
            }
            // The cover image receives the holder's own params object, so both views share the
            // height set above.
            itemView.coverArt.layoutParams = layoutParams
            val artResolution = "1.200.jpg"
            val artResolutionScale = "1.400.jpg"
            // A non-blank path containing 1.200.jpg has that text replaced by 1.400.jpg, so
            // cover_1.200.jpg becomes cover_1.400.jpg.
            if (!artPath.isBlank() && TextMatcher.containsText(artPath, artResolution, false)) {
                artPath = TextMatcher.replaceText(artPath, artResolution, artResolutionScale)
            }
            var artData: Any? = artPath
            if (TextMatcher.startsWith(artPath, "content://", false)) {
                artData = ListUtils.resolveContentArt(
                    fragment.m(),
                    items[position].videoId,
                    artPath
                )
            }
            // The request loads a Drawable from artData, which holds either the path string or the
            // resolved content model.
            val requestManager = Glide.b(context!!).b(context)
            RequestBuilder(requestManager.a, requestManager, Drawable::class.java, requestManager.b)
                .J(artData)
                .f(requestOptions)
                .g(R.drawable.art1)
                .G(itemView.coverArt)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.pager_item, parent, false)
        return PagerItemViewHolder(view)
    }
}
