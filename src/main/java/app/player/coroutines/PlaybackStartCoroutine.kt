/*
 * Refreshes the fragment, then calls previous(true) on the current service, if any.
 */
package app.player.coroutines

import com.cydaria.gui.mediabrowser.PlayerFragment
import app.playback.PlayerBridge

suspend fun playbackStart(fragment: PlayerFragment) {
    PlayerFragment.refreshOnUiThread(fragment)
    PlayerBridge.currentService?.previous(true)
}
