/*
 * Handles a tap in one of three list dialogs, chosen by type: 0 for LocaleDialog, 1 for
 * ImportDialog, any other value for AddToPlaylistDialog. Each branch replaces that dialog's
 * selection with a new list holding the tapped item, hands the list to the dialog's callback, then
 * dismisses the dialog.
 */
package app.dialog

import android.view.View
import android.widget.AdapterView
import app.model.PlaylistIdHolder
import app.playlist3.AddToPlaylistDialog
import com.cydaria.yt.YouTubePlayList

/**
 * dialog must be an instance of the class its type selects, or the cast in onItemClick throws.
 */
class ItemClickListener(val dialog: Any?, val type: Int) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val type = type
        when (type) {
            0 -> {
                val localeDialog = dialog as LocaleDialog
                LocaleDialog.selectedItems = ArrayList()
                // A null item still fires onSelected, with an empty list. onSelected must be set,
                // since the !! throws otherwise.
                val selectedItem = localeDialog.listView?.getItemAtPosition(position) as NameValuePair?
                if (selectedItem != null) {
                    LocaleDialog.selectedItems!!.add(selectedItem)
                }
                LocaleDialog.onSelected!!.invoke(LocaleDialog.selectedItems)

                localeDialog.dialog!!.dismiss()
            }
            1 -> {
                val importDialog = dialog as ImportDialog
                val items = ImportDialog.importItems
                ImportDialog.selectedPlaylists = ArrayList()
                val selectedItem = importDialog.listView?.getItemAtPosition(position) as YouTubePlayList?
                if (selectedItem != null) {
                    ImportDialog.selectedPlaylists!!.add(selectedItem)
                }
                // Unlike type 0, a missing onImport is simply skipped.
                val onSelected = ImportDialog.onImport
                if (onSelected != null) {
                    onSelected.invoke(ImportDialog.selectedPlaylists)
                }

                importDialog.dialog!!.dismiss()
            }
            else -> {
                val atdialog = dialog as AddToPlaylistDialog
                val selectedPlaylists = AddToPlaylistDialog.INITIAL_VALUE
                atdialog.selectedTracks = ArrayList()
                // The non-null cast needs a non-null item at position. selectedTracks then holds
                // only this one item.
                val selectedItem = atdialog.listView?.getItemAtPosition(position) as PlaylistIdHolder
                atdialog.selectedTracks?.add(selectedItem)
                if (atdialog.callback != null) {
                    atdialog.callback!!.invoke(atdialog.selectedTracks!!)
                }

                atdialog.dialog!!.dismiss()
            }
        }
    }
}
