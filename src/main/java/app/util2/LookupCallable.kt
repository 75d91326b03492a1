/*
 * Wraps a host lookup or a bitmap decode as a Callable so that either can run on another thread,
 * such as inside a FutureTask.
 */
package app.util2

import com.google.android.exoplayer2.upstream.DataSourceBitmapLoader
import java.io.Serializable
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Callable

// Type 0 resolves a host name; any other type decodes bitmap bytes.
class LookupCallable(val data: Serializable,val type:Int) : Callable<Any> {
    @Throws(UnknownHostException::class)
    override fun call(): Any {
        if (type == 0) {
            // The cast throws ClassCastException unless data is a String.
            return InetAddress.getAllByName(data as String).asList()
        } else {
            return DataSourceBitmapLoader.b(data as ByteArray)
        }
    }
}
