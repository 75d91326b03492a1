package app.util

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Starts a service that will call startForeground: startForegroundService on Android O and later,
 * startService before.
 */
object ServiceStarter {
    @JvmStatic
    fun startForegroundCompat(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
    }
}
