/*
 * Builds the download grid: one header item, two items built from an id alone, then one item per
 * entry of MusicCatalog.radioStations in catalog order, shown in three columns. Because stations
 * start right after the three leading rows, row position minus 3 is the station index, and
 * DownloadViewHolder relies on that when a row is clicked.
 */
package app.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.MusicCatalog
import freemusic.player.R

class DownloadFragment : Fragment() {
	var items = ArrayList<DownloadItem?>()
	var adapter: DownloadAdapter? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.download_fragment, container, false)
	}

  override fun onViewCreated(mView: View, savedInstanceState: Bundle?) {
    var str = "" 
    val activity = this.activity
    items = ArrayList()
		// The fallback text is read only while attached to an activity and stays empty otherwise.
		if(activity != null) str = activity.getString(R.string.not_youtube)
    // View type 0 makes the adapter draw this header as an empty View.
    items.add(DownloadItem(id=0, viewType=0, title=getString(R.string.download_music), order=0, thumbnail=null, thumbnailFallback=str))
    items.add(DownloadItem(1))
    items.add(DownloadItem(2))

    // the first three rows are headers, stations follow
    var id = 3 
    var i = 0
    val stationsLength = MusicCatalog.radioStations.size 
		while (i < stationsLength) {
      val station = MusicCatalog.radioStations[i]
			// A station named "Dropbox" becomes a type 6 row with a fixed label; every other
			// station becomes a type 3 row with its name, order and thumbnail.
			if(station.name == "Dropbox") {
        items.add(DownloadItem(id, viewType=6, title=null, order=-1, thumbnail=null, thumbnailFallback=null))
        id++
      } else {
        items.add(DownloadItem(id, viewType=3, title=station.name, order=station.order, thumbnail=station.thumbNail, thumbnailFallback=null))
        id++
      }

      i++
		}

    adapter = DownloadAdapter(requireActivity(), this, items)
    // With artwork on, stations with blank thumbnails load their order value.
    adapter!!.showArtwork = true
    adapter!!.listener = DownloadListener(activity, this)

    val mRecyclerView = mView.findViewById<RecyclerView>(R.id.d_recycler)

    mRecyclerView.layoutManager = GridLayoutManager(context, 3)
    mRecyclerView.adapter = adapter
  }
}
