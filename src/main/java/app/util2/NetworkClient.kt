package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.helper.AppHelpers
import app.task.ShowToastTask
import com.google.android.datatransport.runtime.a_2
import ab.d0_2
import ab.e0_2
import ab.h0_2
import ab.i0_2
import ab.l0_2
import app.media.query.h_2
import nb.q_2
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException

object NetworkClient {
    /**
     * Every url that matches neither prefix in selectClient is sent through this single instance.
     */
    @JvmField
    val httpClient: e0_2 = e0_2(d0_2(e0_2()).apply { h = a_2() })

    /**
     * ShowToastTask is posted through this handler so it runs on the main thread, whatever thread
     * fetchString runs on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Synchronously downloads a URL and returns the raw byte content.
     *
     * @param url The URL to download.
     * @return The byte array of the response body, or an empty array if the request
     * fails with an I/O error or the server does not answer with status 200.
     */
    @JvmStatic
    fun downloadBytes(url: String): ByteArray {
        val client = selectClient(url)
        var bytes = ByteArray(0)
        var response: l0_2? = null
        try {
            val requestBuilder = h0_2()
            requestBuilder.e(url)
            response = client.b(i0_2(requestBuilder)).e()
            val body = response.g
            // A non-200 answer leaves the empty array, so callers cannot tell it from an I/O
            // failure or an empty body.
            if (response.d == 200) {
                val byteArrayOutputStream = ByteArrayOutputStream()
                var buffer: q_2? = null
                try {
                    buffer = h_2.c(h_2.O(byteArrayOutputStream))
                    buffer.B0(body!!.e())
                } finally {
                    closeQuietly(buffer)
                }
                bytes = byteArrayOutputStream.toByteArray()
                closeQuietly(byteArrayOutputStream)
            }
        } catch (e: IOException) {
            // the empty result is returned
        } finally {
            // The body is closed on every path, including non-200 answers and failures.
            closeQuietly(response?.g)
        }
        return bytes
    }

    @JvmStatic
    fun buildRequest(url: String): i0_2 {
        val requestBuilder = h0_2()
        requestBuilder.e(url)
        return i0_2(requestBuilder)
    }

    @JvmStatic
    fun getDefaultClient(): e0_2 {
        return httpClient
    }

    /**
     * Executes the given request and returns the response body as a string.
     * If the response code is not 200, or if an exception occurs, it returns null.
     * When the request fails and no network is active, posts ShowToastTask on the main thread.
     *
     * @param context Context used for the connectivity check; may be null.
     * @param request The request to execute.
     * @return The response body as a String, or null if failed.
     */
    @JvmStatic
    fun fetchString(context: Context?, request: i0_2): String? {
        val client = selectClient(request.a.i)
        var response: l0_2? = null
        var result: String? = null
        try {
            response = client.b(request).e()
            val code = response.d
            val body = response.g
            if (code == 200) {
                try {
                    // Out-of-memory is caught only around reading the body; it is logged and null
                    // is returned.
                    result = body!!.f()
                } catch (e: OutOfMemoryError) {
                    AppHelpers.logEvent("Out of memory: search", null)
                } catch (e: Exception) {
                    // the body could not be read; the result stays null
                }
            }
        } catch (e: Exception) {
            // The toast appears only when the request itself throws, a context is given and no
            // network is active. Non-200 answers and failed body reads stay silent.
            if (context != null) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (cm.activeNetworkInfo == null) {
                    mainHandler.post(ShowToastTask(context, 5))
                }
            }
        } finally {
            closeQuietly(response?.g)
        }
        return result
    }

    @JvmStatic
    fun selectClient(url: String): e0_2 {
        var client = httpClient
        // Each matching call builds a new client from httpClient; urls with any other prefix get
        // httpClient itself.
        if (url.startsWith("https://api.jamendo")) {
            val builder = d0_2(client)
            builder.b(DeferredValues.lazyPrimary.value)
            client = e0_2(builder)
        } else if (url.startsWith("https://raw.githubusercontent")) {
            val builder = d0_2(client)
            builder.b(DeferredValues.lazySecondary.value)
            client = e0_2(builder)
        }
        return client
    }

    /** Closes [closeable], ignoring checked failures but rethrowing runtime ones. */
    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (e: Exception) {
                // ignored
            }
        }
    }
}
