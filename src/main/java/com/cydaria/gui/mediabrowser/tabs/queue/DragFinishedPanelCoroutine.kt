/*
 * Turns touch handling back on for the sliding panel of the adapter's activity.
 */
package com.cydaria.gui.mediabrowser.tabs.queue

suspend fun dragFinishedPanel(adapter: CurrentQueueListFragment.QueueListAdapter) {
    adapter.activity!!.slidingPanel!!.setTouchEnabled(true)
}
