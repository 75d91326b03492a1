/*
 * Turns a list of DownloadItem rows into grid cells, using each item's viewType to choose the
 * layout and the binding branch. onCreateViewHolder inflates a layout for the type,
 * DownloadViewHolder looks up that layout's views, and onBindViewHolder fills them in. Type 3 rows
 * also load artwork through Glide, tied to the owning fragment. The owner sets listener and
 * showArtwork after construction; the holder reads listener when a cell is clicked.
 */
package app.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util2.ThemeColors
import com.bumptech.glide.Glide
import freemusic.player.R

class DownloadAdapter(context: FragmentActivity, fragment: Fragment, items: List<DownloadItem?>) : RecyclerView.Adapter<DownloadViewHolder>() {
	val inflater: LayoutInflater
  val context: Context
	val items: List<DownloadItem?>
	val fragment: Fragment
	var listener: DownloadListener? = null
	var showArtwork = false

	init {
    inflater = LayoutInflater.from(context)
		this.context = context
    this.items = items
		this.fragment = fragment
	}

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemId(i: Int): Long {
    // The item id is the row id, and a null entry throws here.
    return items[i]!!.id.toLong()
  }

  override fun getItemViewType(i: Int): Int {
    // The same number selects the layout in onCreateViewHolder, the view lookup in
    // DownloadViewHolder and the branch in onBindViewHolder, so all three must agree.
    return items[i]!!.viewType
  }

  override fun onBindViewHolder(holder: DownloadViewHolder, i: Int) {
    val type = holder.getItemViewType()
    val view = holder.titleView
    when(type) {
      1 -> {
        val title = items[i]!!.title
        view!!.text = title
        view.setTextColor(ThemeColors.primaryValue)

      }

      8 -> {
        val title = items[i]!!.title
        val subtitle = items[i]!!.subtitle
        view!!.text = title
        view.setTextColor(ThemeColors.primaryValue)

        val view1 = holder.subtitleView
        view1!!.text = subtitle
        view1.setTextColor(ThemeColors.secondaryValue)
      }

      3 -> {
        val title = AppUtils.stripDiscNumber(items[i]!!.title)
        // The cast throws on a null thumbnail, so every type 3 item needs one.
        var uri = items[i]!!.thumbnail as String
        if(!uri.startsWith("http")) uri = "file://" + uri
        val fallback: Any = uri
        val fragment = fragment

        view!!.text = title

        // The title is already set, but artwork loading stops if the fragment is detached or its
        // activity is finishing or destroyed, because Glide.with(fragment) needs a live host.
        if(fragment.isAdded) {
          val activity = fragment.activity
          if(activity == null || activity.isFinishing || activity.isDestroyed) return
        } else return

        val icon = holder.artworkView

        if(showArtwork && !AppUtils.isBlank(items[i]!!.thumbnail)) {
          Glide.with(fragment)
            .load(uri)
            .e()
            .b()
            .into(icon!!)
        } else {
          // If artwork is on but the thumbnail is blank, the item's order value is loaded instead;
          // if artwork is off, the prefixed uri is loaded.
          val image = if(showArtwork) items[i]!!.order else fallback
          Glide.with(fragment)
            .load(image)
            .e()
            .b()
            .into(icon!!)
        }
      }

      4, 5 -> {
        val title = items[i]!!.title

        view!!.text = title
      }

      6 -> {
        view!!.text = "Dropbox"
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, i: Int): DownloadViewHolder {
    val mView = when (i) {
      // Type 0 gets a plain View, so the header row is empty and the holder finds no child views
      // for it.
      0 -> View(context)
      1 -> inflater.inflate(R.layout.label_subtitle_recyclerview_item, parent, false)
      8 -> inflater.inflate(R.layout.label_subtitle_recyclerview_item, parent, false)
      4, 5 -> inflater.inflate(R.layout.more_recyclerview_item, parent, false)
      6 -> inflater.inflate(R.layout.genre_recyclerview_item, parent, false)
      else -> inflater.inflate(R.layout.genre_recyclerview_item, parent, false)
    }

    return DownloadViewHolder(this, mView, i)
  }
}
