/*
 * Binds ThemeItem entries from a public mutable list into inflated theme cells. Each bind takes
 * the title from a string resource or from the plain name. It then picks one thumbnail source and
 * attaches a click handler.
 */
package app.theme

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.cydaria.BaseApplication
import com.bumptech.glide.Glide
import freemusic.player.R
import app.albums.ClickHandler
import app.util.AppUtils

class ThemeAdapter(val scope: LifecycleCoroutineScope) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers fill this list directly, and RecyclerView shows the changes only after a notify
     * call.
     */
    val items = mutableListOf<ThemeItem>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ThemeViewHolder
        val item = items[position]

        // A nameId of -1 means the theme has no string resource and uses its plain name
        val name = if (item.nameId != -1) {
            // If no main activity is available, this yields null and the title is set to empty
            // text.
            BaseApplication.mainActivity?.getText(item.nameId)
        } else {
            item.name
        }
        vh.title.text = name

        // Only the first non-null source is used, in the order color, then resource, then URL, so
        // an item with both a color and a URL shows the color.
        when {
            item.color != null ->
                vh.thumbnail.setImageResource(item.color)

            item.resourceId != null ->
                Glide.with(AppUtils.app)
                    .load(item.resourceId)
                    .centerCrop()
                    .placeholder(R.drawable.art1)
                    .into(vh.thumbnail)

            item.url != null ->
                Glide.with(AppUtils.app)
                    .load(item.url)
                    .centerCrop()
                    .placeholder(R.drawable.art1)
                    .into(vh.thumbnail)
        }

        vh.itemView.setOnClickListener(ClickHandler(item, 5, this))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_theme_cell, parent, false)
        return ThemeViewHolder(view)
    }
}
