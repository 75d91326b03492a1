package app.adapter

/**
 * A list adapter whose rows can be selected: tab adapters implement it, and the queue and
 * playlist jobs clear the selection and refresh the list once they are done.
 */
interface SelectionListener {
    fun clearSelection()

    fun notifyDataSetChanged()
}
