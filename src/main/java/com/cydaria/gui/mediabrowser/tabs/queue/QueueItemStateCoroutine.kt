package com.cydaria.gui.mediabrowser.tabs.queue

import app.playback.PlayerBridge

// Seeks to the item's queue index, passing the inverted playing state
suspend fun toggleQueueItemState(adapter: CurrentQueueListFragment.QueueListAdapter, position: Int) {
    // This uses the item's stored queue index, not its adapter position.
    val index = adapter.items[position].index
    PlayerBridge.seekToPosition(
        index,
        !PlayerBridge.isPlaying()
    )
}
