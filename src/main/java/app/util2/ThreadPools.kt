package app.util2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

object ThreadPools {

    /**
     * A single thread, so work sent to the dispatcher runs one task at a time, in submission
     * order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Coroutine dispatcher running on the single thread of [executor]. */
    val dispatcher = executor.asCoroutineDispatcher()

}
