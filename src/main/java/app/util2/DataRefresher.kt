package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import core.getApp
import event.DataEvent
import app.helper.AppHelpers
import app.widget.OptionsStore
import app.task.ShowToastTask
import java.util.concurrent.TimeUnit

class DataRefresher(
    private val activity: MainActivity,
    private val timeoutMillis: Long
) {
    fun refresh(): Boolean {
        if (!AppUtils.isNetworkAvailable(activity)) {
            return false
        }
        if (!AppUtils.isContextUsable(activity)) {
            return false
        }
        if (BaseApplication.isServiceRunning) {
            return true
        }
        val now = System.currentTimeMillis()
        // Cached data younger than two hours is reused
        if (now - Options.dataLoaded <= 7200000L) {
            BaseApplication.isServiceRunning = true
            AppUtils.registerEvent(DataEvent(Options.data))
            return false
        }
        val context: Context? = activity
        val request = NetworkClient.buildRequest(getApp().packageKey)
        val url = request.a.i
        val builder = ab.d0_2(NetworkClient.httpClient)
        builder.c(timeoutMillis, TimeUnit.MILLISECONDS)
        builder.d(timeoutMillis, TimeUnit.MILLISECONDS)
        builder.A = bb.h_2.b(timeoutMillis, TimeUnit.MILLISECONDS)
        // A different resolver invalidates the cached routes
        val dns = TimeoutDns(timeoutMillis)
        if (dns != builder.l) {
            builder.D = null
        }
        builder.l = dns
        val client = when {
            url.startsWith("https://api.jamendo") -> {
                builder.b(DeferredValues.lazyPrimary.value as ab.j_2)
                ab.e0_2(builder)
            }
            url.startsWith("https://raw.githubusercontent") -> {
                builder.b(DeferredValues.lazySecondary.value as ab.j_2)
                ab.e0_2(builder)
            }
            else -> ab.e0_2(builder)
        }
        var response: ab.l0_2? = null
        var data: String? = null
        try {
            response = client.b(request).e()
            if (response.d == 200) {
                try {
                    data = response.g!!.f()
                } catch (e: OutOfMemoryError) {
                    AppHelpers.logEvent("Out of memory: search", null)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            if (context != null) {
                val cm = context.getSystemService("connectivity") as ConnectivityManager
                val online = cm.activeNetworkInfo != null
                if (!online) {
                    Handler(Looper.getMainLooper()).post(ShowToastTask(context, 5))
                }
            }
        } finally {
            val body = response?.g
            if (body != null) {
                try {
                    body.close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                }
            }
        }
        if (data == null) {
            return false
        }
        Options.data = data
        Options.dataLoaded = now
        OptionsStore.saveOptionsAsync(activity)
        OptionsStore.saveOptionsAsync(activity)
        val event = DataEvent(data)
        // Posted as a sticky event so later subscribers receive it too
        val eventBus = qb.e_2.b()
        synchronized(eventBus.c) {
            eventBus.c.put(DataEvent::class.java, event)
        }
        eventBus.e(event)
        return true
    }
}
