package app.seek

/**
 * Marks a view that takes the taps of a double-tap series from [DoubleTapListener].
 */
interface TapOverlayListener {
    /** The first double tap of a series; by default nothing: the seconds count on each finger-up. */
    fun onDoubleTapStarted(posX: Float, posY: Float) {}
}
