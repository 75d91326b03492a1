package app.tracks

/**
 * This rebinds views without switching threads, so it must be called on the main thread. It throws
 * if tracksAdapter is null.
 */
suspend fun refreshCoroutine(adapter: TracksTabFragment) {
    val tabAdapter = adapter.tracksAdapter
    tabAdapter!!.clearSelection()
    val adapter1 = adapter.tracksAdapter
    adapter1!!.notifyDataSetChanged()
}
