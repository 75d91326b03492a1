/*
 * Calls skipTrack(false, false) on the shared player if one is set, then vibrates for 100 ms if
 * the fragment has a context.
 */
package app.player.ui

import android.os.Vibrator
import app.http2.HttpUtils
import com.cydaria.gui.mediabrowser.PlayerFragment

suspend fun VibrateCoroutine(fragment: PlayerFragment) {
    HttpUtils.player?.skipTrack(false, false)
    fragment.context?.let {
        (it.getSystemService("vibrator") as Vibrator).vibrate(100L)
    }
}
