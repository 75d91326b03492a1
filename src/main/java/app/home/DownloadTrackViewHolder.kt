/*
 * Looks up the row's image, download icon, circular progress bar and three text views once, when
 * the holder is created, so each bind in DownloadTrackAdapter only has to set their contents.
 */
package app.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cydaria.view.CircleProgressBar
import com.onesignal.R

class DownloadTrackViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
  val icon: AppCompatImageView = rootView.findViewById(R.id.icon)
  val downloadIcon: AppCompatImageView = rootView.findViewById(freemusic.player.R.id.pi_download)
  val progressBar: CircleProgressBar = rootView.findViewById(freemusic.player.R.id.custom_progressBar)
  val nameText: TextView = rootView.findViewById(freemusic.player.R.id.name)
  val descriptionText: TextView = rootView.findViewById(freemusic.player.R.id.description)
  val lengthText: TextView = rootView.findViewById(freemusic.player.R.id.length)
}
