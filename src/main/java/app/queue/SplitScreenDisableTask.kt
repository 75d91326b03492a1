/*
 * Seeks the player to the queue entry at position, passing the entry's type as the target and true
 * only when there is no active player, the same steps as QueueMenuListener.onClick.
 */
package app.queue

import app.http2.HttpUtils
import app.model.TrackArt
import app.playback.PlayerBridge

class SplitScreenDisableTask(
    val queueAdapter: CurrentQueueAdapter,
    val position: Int
) {
    suspend fun run() {
        val items = queueAdapter.items
        val item = items[position] as TrackArt
        val type = item.type
        if (!(HttpUtils.player?.isPlayerActive() ?: false)) {
            PlayerBridge.seekToPosition(type, true)
        } else {
            PlayerBridge.seekToPosition(type, false)
        }
    }
}
