package com.cydaria.gui.mediabrowser.tabs.queue

import app.http2.HttpUtils
import app.playback.PlayerBridge

/** A tap on a queue row: plays the queue entry at [position], starting playback when the player is not active yet. */
class QueueItemToggleCoroutine(
    val queueAdapter: CurrentQueueListFragment.QueueListAdapter,
    val position: Int
) {
    suspend fun run() {
        val type = queueAdapter.items[position].type
        if (!(HttpUtils.player?.isPlayerActive() ?: false)) {
            PlayerBridge.seekToPosition(type, true)
        } else {
            PlayerBridge.seekToPosition(type, false)
        }
    }
}
