/*
 * Supplies rows for LocaleDialog and ImportDialog, each row showing one text taken from items. A
 * copy of the list goes into allItems with an empty filteredItems beside it, and a SearchFilter
 * built from this adapter serves as the filter. type decides both the row cast in getView and the
 * filter type number handed to SearchFilter.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.model.PlaylistIdHolder
import app.ui.adapters.SearchFilter
import com.cydaria.yt.YouTubePlayList
import freemusic.player.R

/**
 * type picks the row class: 0 for NameValuePair, 1 for YouTubePlayList, and any other value for
 * PlaylistIdHolder.
 */
class AutocompleteAdapter : ArrayAdapter<Any?> {

    val items: List<*>

    val allItems: ArrayList<*>
    val filteredItems: ArrayList<Any?>
    val searchFilter: Filter

    val type: Int

    /**
     * getView below inflates autocomplete_item itself, so the layout and text id given here reach
     * only ArrayAdapter paths that getView does not override.
     */
    constructor(context: Context, items: List<*>, type: Int) : super(context, android.R.layout.simple_list_item_1, R.id.text_search, items) {
        this.type = type
        this.items = items

        // Both branches copy items, so later changes to items do not show up in allItems.
        this.allItems = when (type) {
            2 -> ArrayList(items)
            else -> ArrayList(items.toList())
        }
        this.filteredItems = ArrayList()

        // Maps adapter type to filter type: 0 to 1, 1 to 2, 2 to 3, and any other value to 1.
        val filterType = when (type) {
            1 -> 2
            2 -> 3
            else -> 1
        }
        searchFilter = SearchFilter(this, filterType)
    }

    /**
     * Returns the same SearchFilter instance on every call.
     */
    override fun getFilter(): Filter = searchFilter

    /**
     * Each branch reuses convertView or inflates autocomplete_item, then writes the item's text
     * into lbl_name. A null item leaves a recycled row showing its earlier text. The final view!!
     * holds because every branch assigns a view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View?

        when (type) {
            0 -> {
                view = convertView

                if (view == null) {
                    val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    view = inflater.inflate(R.layout.autocomplete_item, parent, false)
                }

                val item = items[position] as NameValuePair?

                if (item != null) {
                    var textView: TextView? = view!!.findViewById<TextView>(R.id.lbl_name)
                    textView?.setText(item.title)
                }
            }
            1 ->
            {
                view = convertView

                if (view == null) {
                    val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    view = inflater.inflate(R.layout.autocomplete_item, parent, false)
                }

                val item = items[position] as YouTubePlayList?

                if (item != null) {
                    var textView: TextView? = view!!.findViewById<TextView>(R.id.lbl_name)
                    textView?.setText(item.title)
                }
            }
            else -> {
                view = convertView

                if (view == null) {
                    val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    view = inflater.inflate(R.layout.autocomplete_item, parent, false)
                }

                val item = items[position] as PlaylistIdHolder?

                if (item != null) {
                    var textView: TextView? = view!!.findViewById<TextView>(R.id.lbl_name)
                    textView?.setText(item.name)
                }
            }
        }
        return view!!
    }
}
