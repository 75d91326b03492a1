/*
 * Wraps a draggable playlist row and looks up its drag-handle image once, when the holder is
 * built.
 */
package app.playlist.ui

import android.view.View
import android.widget.ImageView
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import freemusic.player.R

class DraggableTrackViewHolder(val rootView: View) : AbstractDraggableItemViewHolder(rootView) {
    val dragHandleView: ImageView = itemView.findViewById(R.id.dragHandle)
}
