/*
 * Shows a searchable list of playlists whose inputs and outputs live in the companion object.
 * Callers set appContext, importItems and onImport before showing it, and ItemClickListener type 1
 * fills selectedPlaylists and calls onImport. Each edit in searchBox passes the new text to the
 * adapter's filter.
 */
package app.dialog

import android.app.DialogFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ListView
import androidx.core.widget.doAfterTextChanged
import com.cydaria.yt.YouTubePlayList
import freemusic.player.R

class ImportDialog : DialogFragment() {

    companion object {
        var appContext: Context? = null
        var onImport: ((ArrayList<YouTubePlayList>?) -> Unit)? = null
        var selectedPlaylists: ArrayList<YouTubePlayList>? = null
        var playlists: List<*>? = null
        var importItems: ArrayList<*>? = null
    }

    var listView: ListView? = null

    lateinit var searchBox: EditText

    var adapter: AutocompleteAdapter? = null

    var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.import_dialog_view, container, false)

        // requestFeature has to run before content is set on the window, so it comes before the
        // view is returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        listView = rootView?.findViewById<ListView>(R.id.list_items)
        searchBox = rootView?.findViewById(R.id.text_search)!!

        listView?.setOnItemClickListener(ItemClickListener(this, 1))

        // Without appContext the list gets no adapter and typing filters nothing. With appContext
        // set, importItems must be non-null or the !! throws.
        adapter = null
        if (appContext != null) {
            adapter = AutocompleteAdapter(appContext!!, importItems!!, 1)
        }
        listView?.setAdapter(adapter)
        searchBox.doAfterTextChanged { adapter?.filter?.filter(it) }

        return rootView
    }

}
