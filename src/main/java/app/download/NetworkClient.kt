/*
 * Holds one shared OkHttpClient and derives per-URL clients from it, adding certificate pinning
 * for Jamendo API and raw GitHub hosts. Callers use downloadBytes for binary content or fetchText
 * and executeForText for text. Both paths go through clientForUrl, run the call synchronously,
 * accept only HTTP 200 and close the response body in a finally block. Failures come back as an
 * empty array or null rather than as exceptions, and executeForText also shows a toast on the main
 * thread when no network is active. The pinners are built on first access and cached in private
 * fields.
 */
package app.download

import okio.buffer
import okio.sink
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.ui.handlers.AppHolder
import com.cydaria.BaseApplication
import com.google.android.datatransport.runtime.BasicAuthInterceptor
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import okhttp3.CertificatePinner
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

object NetworkClient {
    /**
     * Cached Jamendo pinner, null until jamendoCertificatePinner is first read.
     */
    private var jamendoPinner: CertificatePinner? = null

    /**
     * Cached GitHub pinner, null until githubCertificatePinner is first read.
     */
    private var githubPinner: CertificatePinner? = null

    /**
     * Initialised once, when NetworkClient is first accessed, so the provider setup below runs
     * before any request is made.
     */
    val httpClient: OkHttpClient = run {
        // Ensure TLS 1.2 on older devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Each listed exception is caught and dropped, so a device without Play Services still
            // gets a client, only without the provider update.
            try {
                ProviderInstaller.installIfNeeded(AppHolder.getInstance())
                val sslContext = SSLContext.getInstance("TLSv1.2").apply { init(null, null, null) }
                sslContext.createSSLEngine()
            } catch (e: GooglePlayServicesRepairableException) {} catch (e: GooglePlayServicesNotAvailableException) {} catch (e: NoSuchAlgorithmException) {} catch (e: KeyManagementException) {}
        }
        // The authenticator and interceptor set here carry over to the pinned clients, because
        // clientForUrl derives them through httpClient.newBuilder().
        OkHttpClient().newBuilder().apply {
            authenticator(BasicAuthInterceptor())
            addInterceptor(app.util2.StandInRedirect)
        }.build()
    }

    /**
     * Main-looper handler, so the toast in executeForText is shown on the UI thread even when the
     * request runs on a background thread.
     */
    private val connectionHandler = Handler(Looper.getMainLooper())

    val jamendoCertificatePinner: CertificatePinner
        get() {
            if (jamendoPinner == null) {
                // "*.jamendo.com" matches exactly one subdomain level, such as api.jamendo.com. A
                // connection passes if any listed pin matches a certificate in the chain.
                jamendoPinner = CertificatePinner.Builder()
                        .add("*.jamendo.com", "sha256/yICu4f6HOcAcOIdUSR3/x7sBLB472ygQ1VgU2TxAXTs=")
                        .add("*.jamendo.com", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
                        .add("*.jamendo.com", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
                        .build()
            }
            return jamendoPinner!!
        }

    val githubCertificatePinner: CertificatePinner
        get() {
            if (githubPinner == null) {
                // These pins apply only to the exact host raw.githubusercontent.com.
                githubPinner = CertificatePinner.Builder()
                        .add("raw.githubusercontent.com", "sha256/7nsWWLaS1TuZf1ZO548syKMw5c6zXzIuwPbL+gQfkVQ=")
                        .add("raw.githubusercontent.com", "sha256/RQeZkB42znUfsDIIFWIRiYEcKl7nHwNFwWCrnMMJbVc=")
                        .add("raw.githubusercontent.com", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                        .add("raw.githubusercontent.com", "sha256/sm6xYAA3V3PtiyWIX6G/FY2kgHCRzR1k9XndcF5A0mg=")
                        .add("raw.githubusercontent.com", "sha256/k2v657xBsOVe1PQRwOsHsw3bsGT2VzIqz5K+59sNQws=")
                        .add("raw.githubusercontent.com", "sha256/WoiWRyIOVNa9ihaBciRSC7XHjliYS9VwUGOIud4PB18=")
                        .add("raw.githubusercontent.com", "sha256/7nsWWLaS1TuZf1ZO548syKMw5c6zXzIuwPbL+gQfkVQ=")
                        .add("raw.githubusercontent.com", "sha256/RQeZkB42znUfsDIIFWIRiYEcKl7nHwNFwWCrnMMJbVc=")
                        .add("raw.githubusercontent.com", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                        .build()
            }
            return githubPinner!!
        }

    /**
     * No method is set, so OkHttp defaults the request to a GET with no body.
     */
    fun buildRequest(url: String): Request = Request.Builder()
            .url(url)
            .build()

    /**
     * Returns an empty array when the status is not 200, the body is null or an IOException
     * occurs, so callers cannot tell a failure from an empty download.
     */
    fun downloadBytes(url: String): ByteArray {
        val client = clientForUrl(url)
        var bytes = ByteArray(0)
        var response: Response? = null
        try {
            response = client.newCall(buildRequest(url)).execute()
            if (response!!.code == 200) {
                response.body?.let { body ->
                    val outputStream = ByteArrayOutputStream()
                    var out: BufferedSink? = null
                    try {
                        out = outputStream.sink().buffer()
                        out.writeAll(body.source())
                        bytes = outputStream.toByteArray()
                    } finally {
                        closeQuietly(out)
                    }
                    try {
                        // The array is read again after the sink is closed, because closing
                        // flushes any partial segment still held in the buffer, which the earlier
                        // read may lack.
                        bytes = outputStream.toByteArray()
                    } catch (e: Exception) {
                    } finally {
                        closeQuietly(outputStream)
                    }
                }
            }
        } catch (e: IOException) {
        } finally {
            // Closing the body releases the connection, whether the call succeeded or not.
            closeQuietly(response?.body)
        }
        return bytes
    }

    fun fetchText(context: Context?, url: String): String? = executeForText(context, Request.Builder().url(url).build())

    /**
     * Returns the body text only for status 200. Any other status, a read failure or an
     * OutOfMemoryError yields null, and the OutOfMemoryError is also logged as an analytics event.
     */
    fun executeForText(context: Context?, request: Request): String? {
        val url = request.url.toString()
        val client = clientForUrl(url)
        var response: Response? = null
        try {
            try {
                response = client.newCall(request).execute()
                if (response.code == 200) {
                    return try {
                        response.body?.string()
                    } catch (e: OutOfMemoryError) {
                        BaseApplication.analyticsHelper.logEvent("Out of memory: search", null)
                        null
                    } catch (e: Exception) {
                        null
                    }
                }
                // Non-200 responses return here and skip the connectivity check below.
                return null
            } catch (e: Exception) {}

            // Request failed: notify the user when there is no network connection
            if (context != null) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null when no network is active. If a network is present,
                // the failure passes without any message.
                if (connectivityManager.activeNetworkInfo == null) {
                    connectionHandler.post { Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show() }
                }
            }
            return null
        } finally {
            // The returns inside the try still run this finally, so the body is closed after
            // string() has read it.
            closeQuietly(response?.body)
        }
    }

    fun clientForUrl(url: String): OkHttpClient {
        return when {
            url.startsWith("https://api.jamendo") -> httpClient.newBuilder().certificatePinner(jamendoCertificatePinner).build()
            url.startsWith("https://raw.githubusercontent") -> httpClient.newBuilder().certificatePinner(githubCertificatePinner).build()
            else -> httpClient
        }
    }

    // Swallows checked exceptions on close; runtime exceptions still propagate
    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

    /**
     * DNS resolver that runs each lookup of HostLookupTask on a new thread and waits at most
     * timeoutMillis for the result.
     */
    class TimeoutDns(val timeoutMillis: Long) : Dns {
        @Throws(UnknownHostException::class)
        override fun lookup(hostname: String): List<InetAddress> {
            if (hostname == null) throw UnknownHostException("hostname == null")
            var result: List<InetAddress>? = null
            try {
                val task = FutureTask(HostLookupTask(hostname))
                Thread(task).start()
                // If the wait expires, get throws TimeoutException, which is rethrown. The lookup
                // thread is not cancelled and keeps running.
                result = task.get(timeoutMillis, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                throw e
            }
            return result!!
        }
    }
}
