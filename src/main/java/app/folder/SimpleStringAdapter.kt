/*
 * Shows a list of strings as single-text rows, each wired to a MultiActionClickListener when a
 * click handler is set.
 */
package app.folder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import freemusic.player.R

import app.ui2.MultiActionClickListener

class SimpleStringAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: FolderClickHandler? = null
    val items: ArrayList<String> = ArrayList<String>()

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = this.items
        val item = items.get(position)
        val textView = (holder as SimpleTextHolder).textView
        textView.text = item
        // Without itemClickListener no listener is attached. Otherwise the listener receives this
        // adapter, the whole list, the row position and the action code 1.
        if (this.itemClickListener != null && items.size > position) {
            textView.setOnClickListener(MultiActionClickListener(this, items, position, 1))
        }
    }

    /**
     * Every row uses the same layout, whatever viewType is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SimpleTextHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.horizontal_list_view_simple_item,
                parent,
                false
            )
        )
    }
}
