package app.util2

import com.cydaria.MainActivity
import kotlinx.coroutines.delay

/**
 * Waits delayTime ms (the start-up pause that gives an app-open ad its turn), then reports
 * whether the main screen is still there to go on with.
 */
internal suspend fun delayAndRefresh(activity: MainActivity?, delayTime: Long): Boolean {
    delay(delayTime)
    return activity != null && !activity.isFinishing
}
