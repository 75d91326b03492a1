package app.util2

import com.cydaria.MainActivity
import kotlinx.coroutines.withContext

/**
 * Runs delayAndRefresh on the worker dispatcher with a fixed 5000 ms delay and returns its result.
 */
internal suspend fun activityDelayJob(activity: MainActivity?) =
    withContext(ThreadPools.background) {
        delayAndRefresh(activity, 5000L)
    }
