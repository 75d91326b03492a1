package app.playlist.ui

import kotlinx.coroutines.delay

// Waits a second, then redraws the whole list.
suspend fun runAdapterRefresh(adapter: PlaylistTabAdapter) {
    // delay suspends rather than blocks, and notifyDataSetChanged must run on the main thread.
    delay(1000L)
    adapter.notifyDataSetChanged()
}
