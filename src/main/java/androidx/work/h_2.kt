/*
 * Suspends to get the worker's foreground info and hands it to h on the future's a.
 */
package androidx.work

class h_2(private val future: q_2,
          private val worker: CoroutineWorker) {
    suspend fun run() {
        future.a.h(worker.getForegroundInfo())
    }
}
