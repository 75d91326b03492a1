/*
 * Refreshes the fragment via refreshOnUiThread, then calls playPause on any current service.
 */
package app.player.coroutines

import com.cydaria.gui.mediabrowser.PlayerFragment
import app.playback.PlayerBridge

suspend fun playbackSkip(fragment: PlayerFragment) {
    PlayerFragment.refreshOnUiThread(fragment)
    PlayerBridge.currentService?.playPause()
}
