/*
 * Turns the activity's sliding panel touch handling back on after a queue drag.
 */
package app.queue

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment

fun enableSlidingPanelTouch(adapter: CurrentQueueListFragment.QueueListAdapter) {
    adapter.activity!!.slidingPanel!!.setTouchEnabled(true)
}
