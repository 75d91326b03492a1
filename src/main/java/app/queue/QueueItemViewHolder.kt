/*
 * Holds a queue row, and looks up its drag handle once; the draggable base class lets the drag
 * library track the row's drag state.
 */
package app.queue

import android.view.View
import android.widget.ImageView
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import freemusic.player.R

class QueueItemViewHolder(val root: View) : AbstractDraggableItemViewHolder(root) {
    val dragHandle: ImageView = itemView.findViewById(R.id.dragHandle)

}
