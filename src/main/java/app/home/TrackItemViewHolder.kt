/*
 * Holds the views of one draggable row whose layout depends on a view type number passed in at
 * construction. The constructor looks up only the views for that type and leaves every other field
 * null. Code that binds a holder must therefore read only the fields that match the type it
 * created. applyVisibility lets a row be hidden, or collapsed to zero size, inside the
 * RecyclerView without removing it from the adapter.
 */
package app.home

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util2.ThemeColors
import com.cydaria.components.EqualizerView
import com.cydaria.view.CircleProgressBar
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import freemusic.player.R

class TrackItemViewHolder : AbstractDraggableItemViewHolder {
  /**
   * Starts true, and afterwards records whether the last applyVisibility call passed View.VISIBLE.
   */
  var visible: Boolean = true
  /**
   * Looked up for every type; it is null when the inflated layout has no pi_container view.
   */
  val container: ViewGroup?
  var title: TextView? = null
  var artist: TextView? = null
  var textViews: TextView? = null
  var publishedAt: TextView? = null
  var length: TextView? = null
  var bookmarkInfo: TextView? = null
  var progressBar: CircleProgressBar? = null

  var moreButton: View? = null
  var recommendationsView: View? = null
  var thumbnail: ImageView? = null
  var downloadIcon: ImageView? = null
  var onlineIcon: ImageView? = null

  var youtubeChip: TextView? = null
  var playlistsChip: TextView? = null
  var albumsChip: TextView? = null
  var radioChip: TextView? = null

  var liveChip: TextView? = null
  var onlineChip: TextView? = null
  var downloadChip: TextView? = null
  var equalizerView: EqualizerView? = null
  var equalizerLayout: View? = null

  var clickLayout: View? = null

  var youtubeClickLayout: View? = null
  var soundCloudClickLayout: View? = null
  var radioClickLayout: View? = null
  var developClickLayout: View? = null

  var amLayout: RelativeLayout? = null
  var mxLayout: RelativeLayout? = null

  var nfView: View? = null
  var nfSubscribeButton: Button? = null
  var nfHeaderView: View? = null

  /**
   * A type outside 0, 1 and 3 to 9 gets only container, and every other view field stays null.
   */
  constructor(itemView: View, type: Int) : super(itemView) {
    this.container = itemView.findViewById(R.id.pi_container)

    if (type == 0) {
      this.youtubeChip = itemView.findViewById(R.id.sc_chip_youtube)
      this.playlistsChip = itemView.findViewById(R.id.sc_chip_playlists)
      this.albumsChip = itemView.findViewById(R.id.sc_chip_albums)
      this.radioChip = itemView.findViewById(R.id.chip_radio)
      this.liveChip = itemView.findViewById(R.id.sc_chip_live)
      this.onlineChip = itemView.findViewById(R.id.sc_chip_online)
      this.onlineChip?.visibility = View.GONE

      // Types 0, 4, 7 and 9 each call ensureInitialized on the app object, once for every such
      // holder built.
      val context = AppUtils.getApp()
      context.ensureInitialized()
      this.downloadChip = itemView.findViewById(R.id.sc_chip_download)

    } else if (type == 1) {
      // Type 1 is the full track row, with text, icons, thumbnail, more button, progress bar and
      // equalizer views.
      this.title = itemView.findViewById(R.id.pi_title)
      this.artist = itemView.findViewById(R.id.pi_artist)
      // The accent color is applied once here and not on bind, so a recycled row keeps the color
      // read when it was created.
      this.artist?.setTextColor(ThemeColors.accentColor)
      this.downloadIcon = itemView.findViewById(R.id.pi_download)
      this.onlineIcon = itemView.findViewById(R.id.online_icon)
      this.publishedAt = itemView.findViewById(R.id.publishedAt)
      this.textViews = itemView.findViewById(R.id.text_views)
      this.length = itemView.findViewById(R.id.length)
      this.thumbnail = itemView.findViewById(R.id.thumbnail)
      this.moreButton = itemView.findViewById(R.id.more)
      this.recommendationsView = itemView.findViewById(R.id.pi_recommendations)
      this.progressBar = itemView.findViewById(R.id.custom_progressBar)
      this.bookmarkInfo = itemView.findViewById(R.id.bookmarkInfo)

      this.equalizerView = itemView.findViewById(R.id.pi_equalizer_view)
      this.equalizerLayout = itemView.findViewById(R.id.pi_equalizer_view_layout)
    } else if (type == 3) {

      this.nfView = itemView.findViewById(R.id.nf_view)
      this.nfSubscribeButton = itemView.findViewById(R.id.nf_subscribe)
      this.amLayout = itemView.findViewById(R.id.am_view)
      this.mxLayout = itemView.findViewById(R.id.mx_view)
      this.nfHeaderView = itemView.findViewById(R.id.nf_view)
      this.nfSubscribeButton = itemView.findViewById(R.id.nf_subscribe)
    } else if (type == 4) {
      // Type 4 finds only the YouTube and online chips, and hides both.
      youtubeChip = itemView.findViewById(R.id.sc_chip_youtube)
      onlineChip = itemView.findViewById(R.id.sc_chip_online)

      onlineChip?.visibility = View.GONE
      youtubeChip?.visibility= View.GONE

      val context = AppUtils.getApp()
      context.ensureInitialized()

    } else if (type == 5 || type == 6) {
      // Types 5 and 6 share one click layout, hidden from creation; if the view is missing, the
      // safe call skips it.
      this.clickLayout = itemView.findViewById(R.id.pi_click_layout)

      this.clickLayout?.let {
        it.visibility = View.GONE
      }
    }
    else if (type == 7) {

      this.youtubeClickLayout = itemView.findViewById(R.id.pi_click_layout_youtube)
      val context = AppUtils.getApp()
      context.ensureInitialized()

      this.radioClickLayout = itemView.findViewById(R.id.pi_click_layout_radio)
      this.developClickLayout = itemView.findViewById(R.id.pi_click_layout_develop_with_youtube)
    }
    else if (type == 8) {

      this.soundCloudClickLayout = itemView.findViewById(R.id.pi_click_layout_sound_cloud)
      // Type 8 hides the SoundCloud layout but keeps radio and develop, while type 9 below keeps
      // YouTube instead.
      this.soundCloudClickLayout?.visibility = View.GONE
      this.radioClickLayout = itemView.findViewById(R.id.pi_click_layout_radio)
      this.developClickLayout = itemView.findViewById(R.id.pi_click_layout_develop_with_youtube)
    }
    else if (type == 9) {

      this.soundCloudClickLayout = itemView.findViewById(R.id.pi_click_layout_sound_cloud)
      this.soundCloudClickLayout?.visibility = View.GONE

      this.youtubeClickLayout = itemView.findViewById(R.id.pi_click_layout_youtube)
      val context = AppUtils.getApp()
      context.ensureInitialized()
    }
  }


  /**
   * Takes any View visibility constant. VISIBLE restores a wrap-content height and full width, and
   * GONE sets 0 by 0 so the row takes no space. INVISIBLE hides the row but keeps its last size,
   * because neither branch changes the params.
   */
  fun applyVisibility(gone: Int) {
    visible = gone == View.VISIBLE
    // The cast needs the item view to hold RecyclerView.LayoutParams; it throws if the params are
    // null or of another type.
    val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
    itemView.visibility = gone
    if (visible) {
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    } else {
      if (gone == View.GONE) {
        layoutParams.height = 0
        layoutParams.width = 0
      }
    }
    // Setting the params back requests a new layout, so the size change takes effect.
    itemView.layoutParams = layoutParams
  }
}
