/*
 * Refreshes the fragment, then calls next(false, false) on the current service, if any.
 */
package app.player.coroutines

import com.cydaria.gui.mediabrowser.PlayerFragment
import app.playback.PlayerBridge

suspend fun playbackToggle(fragment: PlayerFragment) {
    PlayerFragment.refreshOnUiThread(fragment)
    PlayerBridge.currentService?.next(false, false)
}
