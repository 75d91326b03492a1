package app.folder

import android.view.View
import android.widget.ImageView

import com.cydaria.components.EqualizerView

import bus.MessageBus

import data.ViewHelper

import app.events.GenreChangedEvent

/**
 * Click listener for the checked icon on a folder item row.
 *
 * When tapped, removes the item from the selection set, clears the visual
 * selection, refreshes the file type thumbnail visibility, and — if the item's
 * path is the tab's playing folder path — shows the equalizer again.
 */
class FolderCheckClickListener(
    private val adapter: FolderListAdapter,
    private val folderItem: FolderItem,
    private val iconUnchecked: ImageView,
    private val iconChecked: View,
    private val checked: Boolean,
    private val holder: FolderItemViewHolder,
    private val equalizerContainer: View,
    private val equalizer: EqualizerView
) : View.OnClickListener {

    /**
     * checked carries the adapter's isFile flag. So after unchecking, the type thumbnails come
     * back only on folder rows.
     */
    override fun onClick(view: View?) {
        // Remove from selection
        val itemPath = folderItem.path
        adapter.selectedPaths.remove(itemPath)
        ViewHelper.clearSelection(iconUnchecked, iconChecked)

        // Update icon visibility: visible when not checked
        val visible = !checked
        FolderListAdapter.setViewVisible(holder.fileTypeThumbnail, visible)
        FolderListAdapter.setViewVisible(holder.thumbnailBackground, visible)

        // Restore equalizer if this is the tab's playing folder
        if (itemPath == adapter.tabFragment.playingFolderPath) {
            equalizerContainer.visibility = View.VISIBLE
            equalizer.start()
            equalizer.visibility = View.VISIBLE
        }

        // Posted on every selection change, as clearSelection also does.
        MessageBus.getDefault().post(GenreChangedEvent())
    }
}
