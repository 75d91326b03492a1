/*
 * Suspends for one second, then has the activity refresh its ad state.
 */
package app.ui2

import com.cydaria.MainActivity
import kotlinx.coroutines.delay

suspend fun activityDelayCoroutine(activity: MainActivity) {
    delay(1000)
    activity.refreshAdState()
}
