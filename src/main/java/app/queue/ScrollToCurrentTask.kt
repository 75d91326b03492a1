/*
 * Reads the player's playlist index, which is -1 when there is no player, and has
 * ActionHandler.main scroll the queue list to it through scrollToPositionTask.
 */
package app.queue

import app.handler.ActionHandler
import app.http2.HttpUtils
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment

suspend fun scrollToCurrentTask(fragment: CurrentQueueListFragment) {

    val currentQueuePosition = HttpUtils.player?.playlistIndex ?: -1

    com.bumptech.glide.d_2.P(ActionHandler.main) {
        scrollToPositionTask(fragment, currentQueuePosition)
    }
}
