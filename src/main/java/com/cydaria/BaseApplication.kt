/*
 * Application base that sets up global state when created: it builds and connects the billing
 * client, starts startup work, obtains analytics and tracks whether the process is in the
 * foreground. Construction stores the instance in AppUtils before onCreate runs. onCreate
 * registers this object with ProcessLifecycleOwner, so onStart and onStop toggle appInBackground,
 * and onStart also restarts the player service in the foreground on API 31 and above. Subclasses
 * supply the package key, theme type, flavor ids and service setup.
 */
package com.cydaria

import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.appcompat.widget.s_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

import app.billing.BillingHelper
import app.billing.BillingSetupListener
import app.compat.ContextCompatHelper
import app.data.ActionDispatchers
import app.http2.HttpUtils
import app.settings.AppSettings
import app.ui2.StartupTask
import app.ui2.ThemeType
import app.util.AppUtils
import app.util2.ThreadPools

import com.android.billingclient.api.BillingClient
import com.cydaria.playback.PlayerService
import com.bumptech.glide.d_2
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.HashMap

abstract class BaseApplication() : MultiDexApplication(), DefaultLifecycleObserver {

    var appSettings: AppSettings? = null

    init {
        // Runs at construction, before onCreate, so code that reaches the application through
        // AppUtils can do so from the earliest callbacks.
        AppUtils.application = this
    }

    companion object {
        @JvmField
        var isFirstLaunch = true
        @JvmField
        var isDebugMode = false
        @JvmField
        var isAdsEnabled = true
        @JvmField
        var isPaywallSourcePending = true
        @JvmField
        @Volatile
        var isInForeground = false
        @JvmField
        @Volatile
        var isPlayerActive = false
        @JvmField
        var isServiceRunning = false
        @JvmField
        var mainActivity: MainActivity? = null
        @JvmField
        var isBillingReady = false
        @JvmField
        var analytics: FirebaseAnalytics? = null
        /**
         * Bound to the main looper, so anything posted through it runs on the UI thread, as the
         * paywall's billing launch does.
         */
        @JvmField
        val mainHandler: Handler = Handler(Looper.getMainLooper())
        @JvmField
        var currentDialog: Dialog? = null
        @JvmField
        val pendingActions: HashMap<Any?, Any?> = HashMap()
        @JvmField
        var currentToolbar: s_2? = null
    }

    override fun onCreate() {
        super.onCreate()
        // The instance is not stored here; its constructor registers it for activity and process
        // lifecycle callbacks, and those registrations hold it.
        AppOpenManager(this)
        val billingClientBuilder =
            BillingClient.newBuilder(this).setListener(BillingHelper.callbackNoop)
                .enablePendingPurchases()
        val client = billingClientBuilder.build()
        BillingHelper.billingClient = client
        // Pending purchases are enabled before build, and the connection result is delivered to
        // BillingSetupListener.
        client?.startConnection(
            BillingSetupListener()
        )
        d_2.A(
            ActionDispatchers.scope,
            ThreadPools.dispatcher,
            StartupTask(null),
            2
        )

        analytics = FirebaseAnalytics.getInstance(this)
        // Registered as a process observer, so onStart and onStop below follow process-wide
        // foreground and background changes rather than any single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @Volatile
    var appInBackground: Boolean = false

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        appInBackground = false
        if (Build.VERSION.SDK_INT >= 31) {
            val service: Service? = HttpUtils.player
            // Bring the player service back to the foreground when it runs without a foreground type
            if (service != null && service.foregroundServiceType == 0 && HttpUtils.player != null) {
                val app = AppUtils.getApp()
                val intent = Intent()
                intent.setClass(app, PlayerService::class.java)
                val foregroundIntent = intent.setAction("com.atpc.foreground")
                // Inside the API 31 branch the SDK part of this test is always false, so the start
                // request depends only on appInBackground as read through AppUtils.getApp().
                if (Build.VERSION.SDK_INT < 31 || !AppUtils.getApp().appInBackground) {
                    ContextCompatHelper.startForegroundService(AppUtils.getApp(), foregroundIntent)
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        appInBackground = true
    }

    abstract fun getPackageKey(): String

    abstract fun createAppComponent(): ThemeType

    abstract fun getFlavorIds(): IntArray

    abstract fun initializeServices()


}
