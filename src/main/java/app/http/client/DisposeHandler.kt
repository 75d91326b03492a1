/*
 * Acts as a completion callback in which kind picks one action on target: 0 closes an engine's
 * dispatcher, 1 disposes a handle, and any other value cancels a Job.
 */
package app.http.client

import io.ktor.client.engine.HttpClientEngine

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job

import java.io.Closeable
import java.util.concurrent.CancellationException

// Completion handler; kind selects what is done with the target
class DisposeHandler(val target: Any, val kind: Int) : (Throwable?) -> Unit {

    fun handle(cause: Throwable?) {
        // target must have the type its kind casts to. A mismatch throws ClassCastException inside
        // the handler.
        when (kind) {
            // Only executor or Closeable dispatchers are closed, and errors from close are
            // swallowed so the handler never throws here.
            0 -> {
                val dispatcher = (target as HttpClientEngine).dispatcher
                try {
                    when (dispatcher) {
                        is ExecutorCoroutineDispatcher -> dispatcher.close()
                        is Closeable -> dispatcher.close()
                    }
                } catch (t: Throwable) {
                }
            }
            // For any other kind, the Job is cancelled only when completion had a cause, and the
            // cause's message is carried over. A normal completion leaves the Job running.
            1 -> (target as DisposableHandle).dispose()
            else -> if (cause != null) {
                (target as Job).cancel(CancellationException(cause.message))
            }
        }
    }

    override fun invoke(cause: Throwable?) {
        handle(cause)
    }

}
