/*
 * Holds the image and title views of one row, found once when the holder is built from its root
 * view.
 */
package app.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.onesignal.R

class ImageTitleViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
  val image: AppCompatImageView = rootView.findViewById(R.id.image)
  val title: TextView = rootView.findViewById(R.id.title)
}
