/*
 * Passes the enabled flag to the player fragments through the shared helpers holder.
 */
package app.playback

import app.helper.AppHelpersHolder

class ToggleCacheContinuation(private val enabled: Boolean) {
    suspend operator fun invoke() {
        AppHelpersHolder.helpers.notifyPlayerFragments(enabled)
    }

}
