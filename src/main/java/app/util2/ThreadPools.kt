package app.util2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object ThreadPools {

    /**
     * A single thread, so work sent to the dispatcher runs one task at a time, in submission
     * order.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Coroutine dispatcher running on the single thread of [executor]. */
    @JvmField
    val dispatcher: CoroutineDispatcher = executor.asCoroutineDispatcher()

    /** Blocking work: files, database and network. */
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO

    /** CPU-bound background work. */
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.Default

    /** The UI thread. */
    @JvmField
    val main: MainCoroutineDispatcher = Dispatchers.Main

}
