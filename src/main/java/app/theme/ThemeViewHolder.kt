/*
 * Caches a theme cell's title text view and background image view, looked up once when the holder
 * is created.
 */
package app.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import freemusic.player.R

class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.name_theme)
    val thumbnail: ImageView = view.findViewById(R.id.themeBackgraund)
}
