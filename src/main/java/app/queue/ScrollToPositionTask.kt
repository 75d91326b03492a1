/*
 * Scrolls the fragment's queue list so the given row comes into view; recyclerView must already be
 * set.
 */
package app.queue

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment

suspend fun scrollToPositionTask(fragment: CurrentQueueListFragment, currentTrack: Int) {
    fragment.recyclerView!!.scrollToPosition(currentTrack)
}
