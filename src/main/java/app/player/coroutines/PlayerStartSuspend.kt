/*
 * Calls refreshOnUiThread, then toggles play/pause; when currentService is null, nothing is
 * toggled.
 */
package app.player.coroutines

import com.cydaria.gui.mediabrowser.PlayerFragment
import app.playback.PlayerBridge

suspend fun PlayerStartSuspend(fragment: PlayerFragment) {
    PlayerFragment.refreshOnUiThread(fragment)
    PlayerBridge.currentService?.playPause()
}
