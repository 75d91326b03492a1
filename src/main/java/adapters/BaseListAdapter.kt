package adapters

/**
 * A list adapter that can reload its rows from their source (HttpUtils.refreshAdapter reloads it,
 * then notifies it as a RecyclerView adapter).
 */
interface BaseListAdapter {
    fun reload()
}
