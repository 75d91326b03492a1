/*
 * Sets the player's playback speed, doing nothing if either player reference is null.
 */
package app.playback

import app.http2.HttpUtils

class SetSpeedContinuation(private val speed: Float) {
    suspend operator fun invoke() {
        HttpUtils.getPlayer()?.player?.setSpeed(speed)
    }

}
