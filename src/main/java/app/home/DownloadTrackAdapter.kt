/*
 * Binds a list of PlaylistTrack items to rows inflated from download_track_home, each held by a
 * DownloadTrackViewHolder. onCreateViewHolder stores the parent's context and can narrow the row
 * to the host's screen width. onBindViewHolder then uses that stored context for Glide, fills the
 * text, shows one of three download states and attaches click listeners that report to the host
 * listener. The items list is read directly by position, so its size and order define the rows.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageOptions
import app.ui2.MultiActionClickListener
import app.youtube.PlaylistTrack
import com.applovin.impl.adview.activity.listeners.m_2
import com.bumptech.glide.Glide
import freemusic.player.R

class DownloadTrackAdapter(val listener: SlidingSplashHost) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var stableId: Long = 0
  /**
   * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so bind can assert
   * this is non-null.
   */
  var context: Context? = null
  val items = ArrayList<PlaylistTrack>()


  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    val tmpHolder = holder as DownloadTrackViewHolder
    val item = items[position]

    Glide.with(context!!).load(item.artwork)
      .F(
        Glide.with(context!!).load(R.drawable.party).e()
          .apply(ImageOptions.defaults())
      )
      .b()
      .apply(ImageOptions.defaults().e())
      .into(tmpHolder.icon)


    tmpHolder.descriptionText.text = item.artist
    tmpHolder.nameText.text = item.title

    // Every branch sets the visibility of both the progress bar and the icon, because a recycled
    // row keeps whatever the previous item left.
    if (item.isSaved) {
      tmpHolder.progressBar.visibility = View.GONE
      tmpHolder.downloadIcon.visibility = View.VISIBLE
      tmpHolder.downloadIcon.setImageResource(R.drawable.baseline_done_white_24dp)

    } else {
      if (item.isDownloading) {
        tmpHolder.progressBar.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the icon's space in the layout while the progress bar
        // is shown.
        tmpHolder.downloadIcon.visibility = View.INVISIBLE
        tmpHolder.progressBar.progress = item.progress
      } else {
        tmpHolder.progressBar.visibility = View.GONE
        tmpHolder.downloadIcon.visibility = View.VISIBLE
        tmpHolder.downloadIcon.setImageResource(R.drawable.baseline_get_app_white_24)
      }
    }

    // Each bind replaces the listener left on the recycled view, so it always refers to this
    // holder.
    tmpHolder.downloadIcon.setOnClickListener(m_2(3, this, tmpHolder, listener))


    val sortKey = item.sortKey
    if (!sortKey.isNullOrBlank()) {
      tmpHolder.lengthText.visibility = View.VISIBLE
      tmpHolder.lengthText.text = item.sortKey
    } else {
      tmpHolder.lengthText.visibility = View.GONE
    }

    // The position is captured at bind time and stays fixed in this listener until the row is
    // bound again.
    tmpHolder.rootView.setOnClickListener(
      MultiActionClickListener(
        listener,
        this,
        position,
        3
      )
    )


  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val parentContext = parent.context
    context = parentContext
    val v =
      LayoutInflater.from(parentContext).inflate(R.layout.download_track_home, parent, false)
    // A zero width leaves the inflated layout width alone; for example, a width of 1080 gives 1080
    // - 108 = 972 pixels.
    if (listener.screenWidth != 0) {
      val container = v.findViewById<View>(R.id.pi_container)
      val lp0 = container.layoutParams
      val width = listener.screenWidth.toDouble()
      // item takes the host width minus 10 percent
      lp0.width = (width - width / 100.0 * 10).toInt()
    }
    return DownloadTrackViewHolder(v)
  }


}
