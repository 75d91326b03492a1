/*
 * Fetches remote configuration over HTTP, caches the body with a timestamp in Options, applies it
 * and posts it as a sticky RemoteConfigEvent. The checks run in order: network, activity, the
 * isSearching flag, then a two-hour freshness window that reuses Options.data without a request. A
 * per-call client copies the shared client with the caller's timeout and, for two hosts, a
 * certificate pinner. It returns true only for a newly stored body or when isSearching is already
 * set.
 */
package app.download

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.events.RemoteConfigEvent
import app.settings.SettingsStore
import app.ui.handlers.AppHolder
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import java.util.concurrent.TimeUnit
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

internal suspend fun fetchRemoteConfig(activity: MainActivity, timeoutMillis: Long): Boolean {
    if (!AppUtils.isNetworkConnected(activity)) {
        return false
    }
    if (!AppUtils.isActivityAlive(activity)) {
        return false
    }
    if (BaseApplication.isSearching) {
        return true
    }

    val currentTime = System.currentTimeMillis()
    val timeSinceLastLoadMs = currentTime - Options.dataLoaded
    // For example, data loaded one hour ago gives 3600000, which is within 7200000, so no request
    // is made. Returning false makes loadConfig retry, and the retry then hits the isSearching
    // return above.
    if (timeSinceLastLoadMs <= 7200000) {
        // Configuration is still fresh; reuse the cached data.
        BaseApplication.isSearching = true
        AppUtils.registerBus(RemoteConfigEvent(Options.data))
        return false
    }

    val url = AppHolder.getInstance().configUrl
    val request = NetworkClient.buildRequest(url)
    val isJamendo = request.url.toString().startsWith("https://api.jamendo")
    val isGithub = request.url.toString().startsWith("https://raw.githubusercontent")

    // Build a per-request client with timeout settings
    val client = NetworkClient.httpClient.newBuilder()
        .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        .dns(NetworkClient.TimeoutDns(timeoutMillis))
        .apply {
            if (isJamendo) {
                certificatePinner(NetworkClient.jamendoCertificatePinner)
            } else if (isGithub) {
                certificatePinner(NetworkClient.githubCertificatePinner)
            }
        }
        .build()

    // Both stay null on a non-200 code, a failed read or a thrown call, which ends in the false
    // return below with the cached Options left unchanged.
    var responseBody: String? = null
    var response: Response? = null
    try {
        response = client.newCall(request).execute()
        if (response.code == 200) {
            try {
                responseBody = response.body?.string()
            } catch (e: OutOfMemoryError) {
                app.helper.AppHelpers.logEvent("Out of memory: search", null)
            } catch (ignored: Exception) {
            }
        }
    } catch (e: Exception) {
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork == null) {
            // This is posted to the main looper because this code runs on the io pool, and it is
            // shown only when no active network remains.
            Handler(Looper.getMainLooper()).post { AppUtils.showNoConnectionMessage(activity) }
        }
    } finally {
        // Close the body quietly, letting only runtime exceptions through
        val body = response?.body
        if (body != null) {
            try {
                body.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (ignored: Exception) {
            }
        }
    }

    val finalBody = responseBody ?: return false
    Options.data = finalBody
    Options.dataLoaded = currentTime
    // Saving before applyConfig keeps the new body and timestamp stored even if parsing throws.
    SettingsStore.save(activity)
    ConfigParser.applyConfig(activity, finalBody)
    SettingsStore.save(activity)

    val configEvent = RemoteConfigEvent(finalBody)
    EventBus.getDefault().postSticky(configEvent)

    return true
}
