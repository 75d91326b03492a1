package app.floating

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.work.v_2
import app.messaging.MessageSender
import java.util.TimerTask

/**
 * Timer task whose work depends on mode. Mode 0 posts action 12 while fullscreen is shown. Mode 1
 * calls owner.fadeViews when viewsFaded is set and the object from v_2.i reports playing. Any
 * other mode checks that the screen is on, and unlocked from API 26 on; it then posts action 13
 * and stops progressTimer. Exceptions from that check are caught and ignored.
 */
internal class WatchdogTask(val owner: FloatingPlayer, val mode: Int) : TimerTask() {

    companion object {
        const val MODE_NONE = 0
    }

    override fun run() {
        if (mode == MODE_NONE) {
            if (owner.fullscreenShown) {
                MessageSender.postAction(owner, 12, FloatingPlayer.mainHandler)
            }
            return
        }

        if (mode == 1) {
            if (FloatingPlayer.viewsFaded) {
                // v_2.i's result is asserted non-null and throws if it is null.
                if (v_2.i(owner.service.applicationContext, owner)!!.playing) owner.fadeViews()
            }

            return
        }

        val powerManager = owner.service.getSystemService(Context.POWER_SERVICE) as PowerManager
        try {
            if (powerManager.isScreenOn) {
                val keyguardManager = owner.service.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // screen on and, from API 26 on, not locked
                if (!keyguardManager.inKeyguardRestrictedInputMode() || Build.VERSION.SDK_INT < 26) {
                    FloatingPlayer.mainHandler.post(ActionRunnable(owner, 13))
                    // Purge then cancel so progressTimer runs no further tasks.
                    owner.progressTimer!!.purge()
                    owner.progressTimer!!.cancel()
                }
            }
        } catch (ex: Exception) {
        }
    }
}
