/*
 * Feeds a string array into a list view for one of two hosts, a PlayerFragment or a
 * FloatingPlayer. The public constructor chosen fixes the mode, and getView uses that mode to cast
 * source for a context and to pick a holder class. Both branches use the view-holder pattern: each
 * row is inflated once, and later recycled views reuse the holder kept in their tag.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.floating.FloatingListItemHolder
import app.floating.FloatingPlayer
import com.cydaria.gui.mediabrowser.PlayerFragment
import freemusic.player.R

/**
 * The private primary constructor keeps mode and source in step: mode 0 always comes with a
 * PlayerFragment and mode 1 with a FloatingPlayer, so the casts in getView hold.
 */
class ItemListAdapter private constructor(
    val mode: Int,
    val source: Any,
    val items: Array<String>
) : BaseAdapter() {

    constructor(fragment: PlayerFragment, items: Array<String>) : this(0, fragment, items)
    
    constructor(player: FloatingPlayer, items: Array<String>) : this(1, player, items)

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns the position itself rather than the string, so callers needing the text must index
     * items.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A recycled convertView is assumed to have been inflated by the same mode, since its tag is
     * cast to that mode's holder type.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (mode) {
            0 -> {
                val view: View
                val holder: ListItemHolder?
                
                if (convertView == null) {
                    val inflater = LayoutInflater.from((source as PlayerFragment).context)
                    view = inflater.inflate(R.layout.listadapterview, null)
                    holder = ListItemHolder().apply {
                        textView = view.findViewById<TextView>(R.id.CheckedTextView01)
                    }
                    view.tag = holder
                } else {
                    view = convertView
                    // The nullable cast lets a view without a tag leave its text unchanged instead
                    // of failing.
                    holder = view.tag as ListItemHolder?
                }
                holder?.textView?.text = items[position]
                view
            }
            else -> {
                val view: View
                val holder: FloatingListItemHolder
                
                if (convertView == null) {
                    val inflater = LayoutInflater.from((source as FloatingPlayer).context)
                    view = inflater.inflate(R.layout.listadapterview, null)
                    holder = FloatingListItemHolder().apply {
                        textView = view.findViewById<TextView>(R.id.CheckedTextView01)
                    }
                    view.tag = holder
                } else {
                    view = convertView
                    // Unlike mode 0, this cast and the !! below fail on a view whose tag or text
                    // view is missing.
                    holder = view.tag as FloatingListItemHolder
                }
                holder.textView!!.text = items[position]
                view
            }
        }
    }
}
