/*
 * Rebuilds the queue from the playlist, refreshes the running service, then jumps to the task's
 * position.
 */
package app.playlist.queue

import app.playback.PlayerBridge

suspend fun playTaskDoInBackgroundCoroutine(
    item: Long?,
    task: Task
) {
    QueuePlaylistHelper.buildQueueFromPlaylist(item)
    PlayerBridge.currentService?.refreshQueue()
    val id = task.getPosition()
    PlayerBridge.currentService?. setTrackByPosition(id, true, true)
}
