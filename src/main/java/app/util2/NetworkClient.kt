package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.helper.AppHelpers
import app.task.ShowToastTask
import com.google.android.datatransport.runtime.BasicAuthInterceptor
import app.download.NetworkClient as PinnedClients
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException

object NetworkClient {
    /**
     * Every url that matches neither prefix in selectClient is sent through this single instance.
     */
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient().newBuilder().authenticator(BasicAuthInterceptor())
        .addInterceptor(StandInRedirect).build()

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
        var response: Response? = null
        try {
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            response = client.newCall(requestBuilder.build()).execute()
            val body = response.body
            // A non-200 answer leaves the empty array, so callers cannot tell it from an I/O
            // failure or an empty body.
            if (response.code == 200) {
                val byteArrayOutputStream = ByteArrayOutputStream()
                var buffer: BufferedSink? = null
                try {
                    buffer = byteArrayOutputStream.sink().buffer()
                    buffer.writeAll(body!!.source())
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
            closeQuietly(response?.body)
        }
        return bytes
    }

    @JvmStatic
    fun buildRequest(url: String): Request {
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        return requestBuilder.build()
    }

    @JvmStatic
    fun getDefaultClient(): OkHttpClient {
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
    fun fetchString(context: Context?, request: Request): String? {
        val client = selectClient(request.url.toString())
        var response: Response? = null
        var result: String? = null
        try {
            response = client.newCall(request).execute()
            val code = response.code
            val body = response.body
            if (code == 200) {
                try {
                    // Out-of-memory is caught only around reading the body; it is logged and null
                    // is returned.
                    result = body!!.string()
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
            closeQuietly(response?.body)
        }
        return result
    }

    @JvmStatic
    fun selectClient(url: String): OkHttpClient {
        var client = httpClient
        // Each matching call builds a new client from httpClient; urls with any other prefix get
        // httpClient itself.
        if (url.startsWith("https://api.jamendo")) {
            val builder = client.newBuilder()
            builder.certificatePinner(PinnedClients.jamendoCertificatePinner)
            client = builder.build()
        } else if (url.startsWith("https://raw.githubusercontent")) {
            val builder = client.newBuilder()
            builder.certificatePinner(PinnedClients.githubCertificatePinner)
            client = builder.build()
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
