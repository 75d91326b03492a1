/*
 * Shows a playlist picker as a dialog that can float over other apps. onCreateView inflates the
 * layout, sets the dialog window's feature and soft-input mode, switches the window to the overlay
 * type when the platform and permission allow it, and fills a filterable list from the songs rows.
 * The dialog must be built through newInstance, because that sets the context and rows the view
 * setup reads and stores the two callbacks in fields.
 */
package app.playlist3

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ListView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import app.dialog.AutocompleteAdapter
import app.dialog.ItemClickListener
import app.player.DialogUtils
import com.applovin.impl.a.a.c_2
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import freemusic.player.R

class AddToPlaylistDialog : DialogFragment()
{
    @JvmField
    var listView: ListView? = null

    @JvmField
    var items: List<Any?>? = null

    @JvmField
    var searchEditText: EditText? = null

    @JvmField
    var adapter: AutocompleteAdapter? = null

    /**
     * Set only by newInstance; when it is null no adapter is created and the list stays empty.
     */
    @JvmField
    var context: Context? = null

    @JvmField
    var rootView: View? = null

    /**
     * Holds the onSelected callback passed to newInstance.
     */
    @JvmField
    var callback: ((ArrayList<Any?>) -> Unit)? = null

    @JvmField
    var selectedTracks: ArrayList<Any?>? = null

    /**
     * A copy of the rows given to newInstance, so later changes to the caller's list do not reach
     * the adapter; it must be set before onCreateView runs.
     */
    @JvmField
    var songs: ArrayList<Any?>? = null

    /**
     * Holds the onCreateNew action passed to newInstance.
     */
    @JvmField
    var holder: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        rootView = inflater.inflate(
            R.layout.add_to_playlist_dialog_view,
            container,
            false
        )

        // DialogFragment creates the dialog before it asks for the view, so the dialog exists
        // here. The feature request has to come before the dialog receives its content view, and
        // that happens after this method returns.
        val dialog = this.dialog!!
        val window = dialog.window!!
        window.requestFeature(1)

        val window2 = this.dialog!!.window!!
        window2.setSoftInputMode(2)

        var window3: Window?
        val mainActivity: MainActivity? = BaseApplication.mainActivity

        // canDrawOverlays exists only from API 23, so older versions skip the call and get the
        // overlay type directly. From API 23 on, the type is set only when the permission is
        // granted, because the window manager refuses an overlay window shown without it.
        if (this.dialog!!
            .window.also { window3 = it } != null && mainActivity != null &&
            (Build.VERSION.SDK_INT < 23 ||
                    Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(mainActivity))
        )
        {
            window3!!.setType(DialogUtils.overlayWindowType)
        }

        listView = rootView?.findViewById(R.id.list_items)
        searchEditText = rootView?.findViewById<View>(R.id.text_search) as EditText
        listView?.onItemClickListener = ItemClickListener(this, 2)
        rootView?.findViewById<View>(R.id.new_playlist_button)?.setOnClickListener(c_2(this, 10))
        var adapter: AutocompleteAdapter? = null
        // The adapter is built only when context is set, and songs!! throws if the dialog was not
        // created through newInstance.
        context?.let { adapter = AutocompleteAdapter(it, songs!!, 2) }
        this@AddToPlaylistDialog.adapter = adapter
        listView?.adapter = adapter
        // Each change filters the playlist names.
        searchEditText!!.doAfterTextChanged { this.adapter?.filter?.filter(it) }

        return rootView
    }

    companion object
    {
        const val INITIAL_VALUE = 0

        /** The picker over the given playlist rows: [onSelected] gets the picked row, [onCreateNew] runs for the new-playlist button. */
        @JvmStatic
        fun newInstance(playlists: List<Any?>, context: Context, onSelected: (ArrayList<Any?>) -> Unit, onCreateNew: () -> Unit): AddToPlaylistDialog {
            val dialog = AddToPlaylistDialog()
            dialog.context = context
            dialog.songs = ArrayList(playlists)
            dialog.callback = onSelected
            dialog.holder = onCreateNew
            return dialog
        }
    }
}
