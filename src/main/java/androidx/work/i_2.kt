/*
 * Runs the worker's doWork and passes its result to future.h, or any thrown error to future.i.
 */
package androidx.work

class i_2(private val worker: CoroutineWorker) {
    suspend fun run() {
        try {
            val result = worker.doWork()
            worker.future.h(result)
        } catch (e: Throwable) {
            worker.future.i(e)
        }
    }
}
