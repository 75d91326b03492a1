/*
 * Toggles pause on the shared HttpUtils.player, doing nothing when none is set.
 */
package app.player.ui

import app.http2.HttpUtils
import com.cydaria.gui.mediabrowser.PlayerFragment

suspend fun FragmentPlaybackCoroutine(fragment: PlayerFragment) {
    HttpUtils.player?.togglePause()
}
