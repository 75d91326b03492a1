package app.http.client

import app.http.engine.DefaultClientEngine

import ia.n0_2
import ia.w0_2

import kotlinx.coroutines.Job

import java.io.Closeable
import java.util.concurrent.CancellationException

// Completion handler; kind selects what is done with the target
class DisposeHandler(val target: Any, val kind: Int) : (Throwable?) -> Unit {

    fun handle(cause: Throwable?) {
        when (kind) {
            0 -> {
                // Errors while closing the dispatcher are swallowed so the completion handler
                // itself never throws.
                val dispatcher = (target as DefaultClientEngine).dispatcher
                try {
                    when (dispatcher) {
                        is w0_2 -> dispatcher.close()
                        is Closeable -> dispatcher.close()
                    }
                } catch (t: Throwable) {
                }
            }
            1 -> (target as n0_2).c()
            else -> if (cause != null) {
                (target as Job).cancel(CancellationException(cause.message))
            }
        }
    }

    override fun invoke(cause: Throwable?) {
        handle(cause)
    }

}
