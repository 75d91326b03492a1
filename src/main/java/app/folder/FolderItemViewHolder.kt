/*
 * Holds the views of one folder row and turns a tap on the row into navigation. A file item starts
 * folder playback from its track, and any other item opens its path. The views are looked up once
 * when the holder is created, and the adapter binds data into them later.
 */
package app.folder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import freemusic.player.R

class FolderItemViewHolder(
    private val adapter: FolderListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val root: View
    val textName: TextView
    val textDescription: TextView
    val thumbnail: ImageView
    val iconChecked: View
    val fileTypeThumbnail: View
    val thumbnailBackground: View

    init {
        this.root = itemView
        this.textName = itemView.findViewById(R.id.ff_name)
        this.textDescription = itemView.findViewById(R.id.ff_description)
        this.thumbnail = itemView.findViewById(R.id.ff_icon)
        this.iconChecked = itemView.findViewById(R.id.ff_checked_icon)
        this.fileTypeThumbnail = itemView.findViewById(R.id.ff_file_type_thumbnail)
        this.thumbnailBackground = itemView.findViewById(R.id.ff_file_type_thumbnail_background)
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val position = this.absoluteAdapterPosition
        val clickHandler = this.adapter.clickHandler
        // Nothing happens before a click handler is set, or when the position is -1, which is
        // RecyclerView's value for a holder that is not bound to a position.
        if (clickHandler != null && position != -1) {
            if (position >= 0) {
                // The item is looked up in the handler fragment's folderAdapter rather than in
                // this holder's adapter, and a FILE item without a track plays from id -1.
                val folderAdapter = clickHandler.fragment.folderAdapter
                val folderItem = folderAdapter!!.folderItems.get(position)
                if (ItemType.FILE == folderItem.type) {
                    val track = folderItem.track
                    clickHandler.fragment.playFolderFrom(track?.id ?: -1L)
                } else {
                    clickHandler.fragment.openPath(folderItem.path)
                }
            }
        }
    }
}
