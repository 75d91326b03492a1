/*
 * Clears the tracks adapter's selection, then redraws it; throws if adapter is null.
 */
package app.tracks

suspend fun refreshCoroutine(adapter: TracksTabFragment) {
    val tabAdapter = adapter.adapter
    tabAdapter!!.clearSelection()
    val adapter1 = adapter.adapter
    adapter1!!.notifyDataSetChanged()
}
