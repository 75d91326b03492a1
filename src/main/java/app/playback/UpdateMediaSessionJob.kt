/*
 * Asks the notification manager to refresh its playback state.
 */
package app.playback

import com.cydaria.playback.PlayerNotificationManager

suspend fun updateMediaSessionState(mngr: PlayerNotificationManager) {
    mngr.updatePlaybackState()
}
