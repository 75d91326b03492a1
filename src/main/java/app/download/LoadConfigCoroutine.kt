/*
 * Sets the picture-in-picture option, then fetches remote configuration on the io pool under a
 * 2500 ms timeout and runs both callbacks in an order set by the outcome.
 */
package app.download

import app.util2.ThreadPools
import android.os.Build
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun loadConfig(
    activity: MainActivity,
    ifLoaded: suspend () -> Unit,
    ifNotLoaded: suspend () -> Unit
) {
    if (AppUtils.canDrawOverlays(activity)) {
        Options.pip = false
    } else {
        Options.pip = Build.VERSION.SDK_INT >= 26
    }
    val timeoutMillis = 2500L
    val result = withTimeoutOrNull(timeoutMillis) {
        withContext(ThreadPools.io) {
            fetchRemoteConfig(activity, timeoutMillis)
        }
    }
    // A timeout gives null, so only a true result lands here; otherwise ifNotLoaded runs first,
    // then a 5000 ms retry whose result is ignored, then ifLoaded.
    if (result == true) {
        ifLoaded()
        ifNotLoaded()
    } else {
        ifNotLoaded()
        withTimeoutOrNull(5000L) {
            withContext(ThreadPools.io) {
                fetchRemoteConfig(activity, 5000L)
            }
        }
        ifLoaded()
    }
}
