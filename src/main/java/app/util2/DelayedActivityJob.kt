package app.util2

import com.cydaria.MainActivity
import kotlinx.coroutines.withContext

/**
 * Same as activityDelayJob, but the caller picks the delay.
 */
internal suspend fun delayedActivityJob(activity: MainActivity?, delayTime: Long) =
    withContext(ThreadPools.background) {
        delayAndRefresh(activity, delayTime)
    }
