/*
 * Shows a list of locales as NameValuePair rows. Callers fill the companion's appContext,
 * allLocales and onSelected first. ItemClickListener type 0 then stores the tapped pair in
 * selectedItems, calls onSelected and dismisses. There is no search box, so nothing here drives
 * the adapter's filter.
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
import android.widget.ListView
import freemusic.player.R

class LocaleDialog : DialogFragment() {

    companion object {
        var appContext: Context? = null
        var onSelected: ((ArrayList<NameValuePair>?) -> Unit)? = null
        var savedItems: List<*>? = null
        var selectedItems: ArrayList<NameValuePair>? = null
        var allLocales: List<*>? = null
    }

    var listView: ListView? = null

    var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.select_locale_dialog, container, false)

        // As in ImportDialog, this must come before content is set on the window.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        listView = rootView?.findViewById<ListView>(R.id.list_items)
        listView?.setOnItemClickListener(ItemClickListener(this, 0))

        var adapter: AutocompleteAdapter? = null
        // allLocales must be non-null only when appContext is set. Without appContext the list
        // stays empty.
        if (appContext != null) {
            adapter = AutocompleteAdapter(appContext!!, allLocales!!, 0)
        }
        listView?.setAdapter(adapter)

        return rootView
    }

}
