/*
 * Runs the theme background load on the single-thread ThreadPools dispatcher, suspending until it
 * finishes.
 */
package app.util2

import android.app.Activity
import kotlinx.coroutines.withContext

suspend fun themeBackgroundStarter(activity: Activity) {
    withContext(ThreadPools.dispatcher) {
        themeBackgroundLoader(activity)
    }
}
