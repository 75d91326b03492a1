/*
 * Resolves host names with a time limit, running a type-0 LookupCallable in a FutureTask on a new
 * thread and waiting at most timeout ms for its result.
 */
package app.util2

import ab.q_2
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

class TimeoutDns(val timeout: Long) : q_2 {
    override fun d(hostname: String): List<InetAddress> {
        // Empty names fail before any thread starts.
        if (hostname.isEmpty()) {
            throw UnknownHostException("empty hostname")
        }
        val task = FutureTask<Any?>(LookupCallable(hostname,0))
        val worker = Thread(task)
        // Waits at most timeout ms; a slower lookup makes get() throw TimeoutException.
        worker.start()

        val l = task.get(timeout, TimeUnit.MILLISECONDS) as List<InetAddress>

        return l
    }
}
