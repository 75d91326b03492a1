package app.folder

import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.cydaria.BaseApplication

import freemusic.player.R

import ui.PlaylistMenuClickListener

/**
 * Click listener for the per-item overflow ("more") menu button.
 *
 * Opens a [PopupMenu] inflated from [R.menu.menu_folder_fragment] anchored
 * to the tapped view, and registers a [FolderMenuItemListener] to handle
 * the chosen action.
 *
 * The popup is stored in [BaseApplication].
 */
class FolderMenuClickListener(
    private val adapter: FolderListAdapter,
    private val checked: Boolean,
    private val folderItem: FolderItem
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Nothing opens when k() yields null.
        val activity = adapter.tabFragment.k() ?: return

        // checked here is the row's isFile flag, passed on to the item listener.
        val popupMenu = PopupMenu(activity, view!!, Gravity.END)
        popupMenu.inflate(R.menu.menu_folder_fragment)
        popupMenu.setOnMenuItemClickListener(FolderMenuItemListener(adapter, checked, folderItem))

        // The popup is kept in BaseApplication.popupMenu before show(). The dismiss listener is
        // attached only after show().
        BaseApplication.popupMenu = popupMenu
        popupMenu.show()
        popupMenu.setOnDismissListener(PlaylistMenuClickListener.sentinel)
    }
}
