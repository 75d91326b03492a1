/*
 * Forwards a playback speed to the bound service, or does nothing without one.
 */
package app.playback

suspend fun setSpeed(speed: Float) {
    PlayerBridge.playerService?.setPlaybackSpeed(speed)
}
