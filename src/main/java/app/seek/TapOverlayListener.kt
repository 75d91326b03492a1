package app.seek

/**
 * Marks a view that takes the taps of a double-tap series from [DoubleTapListener].
 */
interface TapOverlayListener
