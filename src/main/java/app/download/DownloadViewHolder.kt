/*
 * Holds the views for one download grid cell and handles clicks on station cells. A click maps the
 * adapter position to a station by subtracting the three leading rows. It then acts on the station
 * label: "htp_" labels build a dated top-tracks query and open a search fragment on tab
 * tabIndexes()[1]. Labels with the search URL pattern open a search directly, and other "http"
 * labels go to a LoadTrackCoroutine.
 */
package app.download

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.MusicCatalog
import app.ui2.LoadTrackCoroutine
import app.ui2.SearchListener
import app.ui2.UrlPatterns
import app.util.AppUtils
import app.util2.PrefKeys
import app.util2.ThreadPools
import com.cydaria.MainActivity
import freemusic.player.R
import java.util.Calendar
import java.util.Date
import tb.TimeFormatter

class DownloadViewHolder : RecyclerView.ViewHolder, View.OnClickListener {
  val adapter: DownloadAdapter
  var titleView: TextView? = null
  var subtitleView: TextView? = null
  var artworkView: ImageView? = null

  constructor(adapter: DownloadAdapter, mView: View, type: Int) : super(mView) {
    this.adapter = adapter

    when (type) {
      1 -> {
        titleView = mView.findViewById(R.id.lr_title)
      }

      8 -> {
        titleView = mView.findViewById(R.id.lr_title)
        subtitleView = mView.findViewById(R.id.lr_subtitle)
      }

      3, 6 -> {
        titleView = mView.findViewById(R.id.gr_title)
        artworkView = mView.findViewById(R.id.gr_artwork)

        // Only station cells (types 3 and 6) listen for clicks, so header rows never reach
        // onClick.
        mView.setOnClickListener(this)
      }
    }
  }

  override fun onClick(view: View) {
    val listener : DownloadListener? = adapter.listener
    if(listener != null) {
      // During removal this can be RecyclerView.NO_POSITION (-1), and the check below then skips
      // the click.
      var position : Int = adapterPosition
      val context : Activity? = listener.context

      if(context != null && !context.isFinishing && !context.isDestroyed) {
        // the first three rows are headers, stations follow
        if(position - 3 >= 0) {
          // For example, position 5 maps to radioStations[2], matching the order in which
          // DownloadFragment added the rows.
          val station = MusicCatalog.radioStations[position - 3]
          if(station.name != null && station.name == "Dropbox") {
            context as MainActivity
          } else {
            var label = if(station.label == null || station.label!!.isBlank()) listener.fragment.adapter!!.items[position - 3]!!.title else station.label
            // The "htp_" prefix marks a keyword top search: "htp_rock" searches "rock", and plain
            // "htp_" leaves a blank keyword that gives the generic popular query.
            if (label!!.startsWith("htp_")) {
              // A missing or empty station state defaults to "popular".
              val type = if(station.state.isNullOrEmpty()) "popular" else station.state
              val mainActivity = context as MainActivity
              label = label.replace("htp_", "")
              val index = AppUtils.app.tabIndexes()[1]
              // A blank keyword fills topQueryFormat with "1", "popular", the date one year ago
              // and today. Otherwise topByKeywordQueryFormat gets "1", the type, a two-year window
              // and the keyword.
              val query = if(label.isBlank()) {
                val format = PrefKeys.topQueryFormat.value as String
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                calendar.add(Calendar.YEAR, -1)
                format.format("1", "popular", TimeFormatter.formatDate(calendar.time), TimeFormatter.formatDate(Date()))
              } else {
                val format = PrefKeys.topByKeywordQueryFormat.value as String
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                calendar.add(Calendar.YEAR, -2)
                format.format("1", type, TimeFormatter.formatDate(calendar.time), TimeFormatter.formatDate(Date()), label)
              }

              // The built query goes in as "keyword", and the station's timeStamp goes in as
              // "retention".
              val extras = Bundle()
              extras.putString("keyword", query)
              extras.putLong("retention", station.timeStamp)
              extras.putInt("type", 17)
              extras.putInt("sub_type", 10)
              extras.putInt("searchType", 11)
              extras.putInt("sub_type", 10)

              // The search fragment gets its arguments and a SearchListener pending action before
              // being shown on the second tab index.
              val trackListFragment = mainActivity.newSearchFragment()
              trackListFragment.arguments = extras
              trackListFragment.pendingAction = SearchListener(mainActivity)

              mainActivity.showTab(index, trackListFragment)
            } else if (label.startsWith("http")) {
              // A URL containing the search pattern skips query building and opens the search with
              // the station timestamp.
              if(label.contains(UrlPatterns.searchUrl)) {
                val mainActivity = context as MainActivity
                MainActivity.openSearch(mainActivity, label, AppUtils.app.tabIndexes()[1], station.timeStamp, 8)
              } else {
                val mainActivity = context as MainActivity
                val index = AppUtils.app.tabIndexes()[1]
                // Any other http label is passed to a LoadTrackCoroutine together with
                // ThreadPools.background; labels without either prefix do nothing.
                com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(mainActivity), ThreadPools.background, LoadTrackCoroutine(label, mainActivity, index, null), 2)
              }
            }
          }
        }
      }
    }
  }
}
