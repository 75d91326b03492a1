package app.queue

/**
 * Reverses the disable done when a drag starts. Throws if activity or slidingPanel is null.
 */
fun enableSlidingPanelTouch(adapter: CurrentQueueAdapter) {
    adapter.activity!!.slidingPanel!!.setTouchEnabled(true)
}
