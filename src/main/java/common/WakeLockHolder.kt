package common

import android.os.PowerManager

/** The wake lock HeadsetIntentReceiver holds while it handles a media key; each key event replaces it. */
object WakeLockHolder {
    @JvmStatic
    var wakeLock: PowerManager.WakeLock? = null
}
