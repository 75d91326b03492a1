/*
 * Chooses, preloads and shows full-screen ads for one named placement across up to four ad
 * networks: AdMob interstitial, app-open, Unity and AppLovin MAX. The constructor looks the
 * placement up in AdConfig.NETWORK, and parseConfig turns its tokens into per-network ids and an
 * ordered list of network codes. ensureLoaded starts a waterfall at the first code, and
 * loadNextNetwork walks the list, moving on through callbacks or logLoadFailure until an ad is
 * held or the list ends and onCompleted runs. showAd then displays the first ready ad in list
 * order, and canShowInterstitial enforces a one-minute gap shared by all instances through the
 * companion's lastShownTime. The companion's helpers handle completion, dismissal and failure,
 * releasing the player lock and scheduling a reload 15 seconds after an ad closes.
 */
package app.ads

import app.download.AppConfig
import app.util2.ThreadPools
import app.download.AppInfo
import app.download.AppUtils
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.unity3d.ads.UnityAds
import app.playback.PlayerBridge
import app.dispatch2.TaskRunnable
import app.ui.handlers.ActivityActionRunnable
import app.ui.handlers.AppHolder
import app.billing.BillingHelper
import java.util.Collections
import java.util.Random

/**
 * Holds the state for one placement. If no AdConfig.NETWORK row has adName at index 1, parseConfig
 * never runs and networkOrder stays empty, so the first loadNextNetwork call goes straight to
 * onCompleted.
 */
class InterstitialAdManager(adName: String, onFinished: (() -> Unit)?, onDismissed: (() -> Unit)?, onCompleted: (() -> Unit)?) {
    /**
     * Readiness flag for the Unity placement. loadUnityAd only requests an ad when an instance
     * exists, so a null unityState means Unity has not reached that stage.
     */
    class UnityState {
        var ready: Boolean = false
    }

    var unityState: UnityState? = null
    var unityPlacementId: String? = null
    var maxAd: MaxInterstitialAd? = null
    var maxAdUnitId: String? = null
    var maxLoading: Boolean = false
    /**
     * Set by a "v" token. While it is true, ensureLoaded returns before loading any network.
     */
    var videoEnabled = false
    var admobAd: InterstitialAd? = null
    var admobLoading: Boolean = false
    var admobUnitId: String? = null
    var openAd: AppOpenAd? = null
    var openLoading: Boolean = false
    var openUnitId: String? = null
    /**
     * Stays null when the config row holds "." at index 2, and analytics event names built from it
     * then contain the text "null".
     */
    var placementName: String? = null
    /**
     * Checked only after an ad closes. When it is false, the 15-second reload is not scheduled.
     */
    var enabled: Boolean = true
    /**
     * One-letter network codes in the order they are tried and shown: "a" AdMob interstitial, "o"
     * app-open, "u" Unity, "x" MAX.
     */
    var networkOrder = ArrayList<String>()
    /**
     * Position of the network being loaded. The value -1 means none has started, because
     * loadNextNetwork increments before it reads.
     */
    var networkIndex: Int = -1
    val onFinished: (() -> Unit)?
    val onDismissed: (() -> Unit)?
    var onCompleted: (() -> Unit)?

    init {
        this.onFinished = onFinished
        this.onDismissed = onDismissed
        // onCompleted is a var because loadNextNetwork clears it after calling it, so it fires at
        // most once per manager.
        this.onCompleted = onCompleted
        var adInfo: Array<String>? = null
        // The first matching row wins, and later rows with the same name are ignored.
        for (ai in AdConfig.NETWORK) if (ai[1] == adName) {
            adInfo = ai
            break
        }
        if (adInfo != null) {
            parseConfig(adInfo)
        }
    }

    fun canShowInterstitial(): Boolean {
        val now: Long = System.currentTimeMillis()
        // True means the ad may show: more than 60 000 ms have passed since the last show by any
        // manager, because lastShownTime lives in the companion. Example: a last show at 100 000
        // and now at 150 000 give 50 000, which is not greater than 60 000, so the result is
        // false. Starting from 0, the first call passes.
        @Suppress("NAME_SHADOWING") var interstitialCooldown: Boolean = now - lastShownTime > 60 * 1000
        val activity: MainActivity? = BaseApplication.getMainActivity()
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            interstitialCooldown = false
        }
        // A passing check records now as the show time at once, so the caller must actually show
        // the ad. A second call within a minute returns false.
        if (interstitialCooldown) {
            lastShownTime = now
            if (activity != null) {
                // Full-screen video is taken out of full screen before the ad covers it, whether
                // that is the activity itself or the player session of a running service.
                if (activity.isFullscreen) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    activity.restoreSystemUi()
                } else {
                    var isFullscreen: Boolean = false
                    if (PlayerBridge.currentService != null) {
                        val s = PlayerService.currentSession
                        if (s != null && s.isFullscreen) {
                            isFullscreen = true
                        }
                    }
                    if (isFullscreen) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        activity.restoreSystemUi()
                    }
                }
                activity.hideFloatingPlayer()
                activity.isPlayerLocked = true
                // Locks the player and queues ActivityActionRunnable.MAIN_INSTANCE on the main
                // handler half a second later.
                activity.mainHandler.postDelayed(ActivityActionRunnable.MAIN_INSTANCE, 500)
            }
        } else {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.hideFloatingView(false)
            }
            @Suppress("unused") val waitSec: Long = (now - lastShownTime) / 1000
        }
        if (activity != null) {
            // The lock follows the result, so a refused show also releases any earlier lock.
            activity.isPlayerLocked = interstitialCooldown
        }
        return interstitialCooldown
    }


    /**
     * Returns videoEnabled and logs a "vtype_" event each time it is true. ensureLoaded relies on
     * the return value to skip loading.
     */
    fun logVideoEvent(): Boolean {
        if (videoEnabled) {
            val eventName = "vtype_$placementName"
            BaseApplication.analyticsHelper.logEvent(eventName, null)
        }
        return videoEnabled
    }

    /**
     * Index 1 is the name matched by the constructor, index 2 is the placement name, and index 3
     * onward holds the network tokens.
     */
    fun parseConfig(adInfo: Array<String>) {
        val adPlacementName: String = adInfo[2]
        if (adPlacementName != ".") {
            placementName = adPlacementName
        }
        val networks = ArrayList<String>()
        var needsShuffle = false

        // Iterate from index 3 to the end of the array
        for (i in 3..<adInfo.size) {
            val token: String? = adInfo[i]

            // Check if token is null or blank
            if (token.isNullOrBlank()) continue

            // Tokens are non-blank here, so dropping the first character is safe. For "v" or "_r2"
            // the resulting value is unused.
            val value: String = token.substring(1)

            // "_r2" must be tested before the prefix cases. A repeated prefix overwrites the
            // earlier id but adds the code again, so that network is tried twice. Tokens with
            // other first letters are skipped.
            when {
                token == "_r2" -> {
                    needsShuffle = true
                }

                token.startsWith("a") -> {
                    admobUnitId = value
                    networks.add("a")
                }

                token.startsWith("o") -> {
                    openUnitId = value
                    networks.add("o")
                }

                token.startsWith("u") -> {
                    unityPlacementId = value
                    networks.add("u")
                }

                token.startsWith("x") -> {
                    maxAdUnitId = value
                    networks.add("x")
                }

                token.startsWith("v") -> {
                    videoEnabled = true
                }
            }
        }

        // Only the first two networks can trade places, with even odds. Example: tokens "xID1",
        // "aID2", "uID3", "_r2" give [x, a, u], and half the time [a, x, u]. Unity stays last
        // either way.
        if (needsShuffle) {
            val shuffle = Random().nextBoolean()
            if (shuffle && networks.size > 1) {
                Collections.swap(networks, 0, 1)
            }
        }

        // Assign final list to the member variable
        networkOrder = networks
    }


    /**
     * True when any one network holds a usable ad. AdMob and app-open ads count as soon as the
     * object exists, while Unity and MAX count only once they report ready.
     */
    val isAdReady: Boolean
        get() = (unityState != null && unityState!!.ready) || (maxAd != null && maxAd!!.isReady) || openAd != null || admobAd != null


    /**
     * Maps a list position to a readable name. An out-of-range index such as -1, or an unknown
     * code, gives an empty string.
     */
    fun networkName(i: Int): String {
        val provider: String? = if (i >= 0 && i <= networkOrder.lastIndex) networkOrder[i] else null
        if (provider != null) {
            when (provider) {
                "a" -> return "admob"
                "x" -> return "max"
                "o" -> return "open"
                "u" -> return "unity"
            }
        }
        return ""
    }


    /**
     * Synchronized so that two callers cannot both reset networkIndex and start overlapping
     * waterfalls on the same manager.
     */
    @Synchronized
    fun ensureLoaded() {
        if (BillingHelper.subscribed) return
        // Nothing is loaded while any ad is ready or video mode is on, so a held ad is never
        // replaced.
        if (this.isAdReady || this.logVideoEvent()) return
        if (AppInfo.isCommon) this.logState()
        networkIndex = -1
        this.loadNextNetwork()
    }

    /**
     * Each call advances one step, and a network continues the chain only by calling back here,
     * directly or through logLoadFailure. An early return for a missing activity, no connection or
     * a locked player stops the waterfall without reaching onCompleted.
     */
    fun loadNextNetwork() {
        ++networkIndex
        // Example: with two networks, the third call sees index 2 and ends the chain.
        if (networkIndex >= networkOrder.size) {
            if (onCompleted != null) {
                onCompleted!!.invoke()
                onCompleted = null
            }
            return
        }
        if (AppInfo.isCommon) networkName(networkIndex)
        when (networkOrder[networkIndex]) {
            "x" -> {
                if (maxAd != null && maxAd!!.isReady) return
                val activity: MainActivity? = BaseApplication.mainActivity
                // isOnlineAndForeground is true when there is no active network or the player is
                // locked, so loading waits in either case.
                if (activity == null || activity.isFinishing() || activity.isDestroyed() || this.isOnlineAndForeground()) return
                if (maxAd == null && maxAdUnitId != null && maxAdUnitId!!.isNotEmpty()) {
                    if (!maxLoading) {
                        // Set before the object is built, so a second call during a pending load
                        // returns instead of loading twice.
                        maxLoading = true
                        if (maxAd == null) {
                            val currentActivity: MainActivity? = BaseApplication.mainActivity
                            if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed) {
                                maxAd = MaxInterstitialAd(maxAdUnitId, currentActivity)
                                maxAd!!.setListener(MaxListener(this))
                            }
                        }
                        if (maxAd != null && maxLoading) {
                            maxAd!!.loadAd()
                        } else {
                            // Reached when the activity disappeared between checks and no ad
                            // object was created.
                            this.loadNextNetwork()
                        }
                    }
                    return
                }
                // Reached when a MAX ad object already exists but is not ready. It is reloaded
                // only when no load is pending; while one is pending, its listener goes on. Without
                // an ad object the next network is tried.
                if (maxAd != null && !maxLoading) {
                    maxLoading = true
                    maxAd!!.loadAd()
                } else if (maxAd == null) {
                    this.loadNextNetwork()
                }
            }

            "u" -> {
                if (unityState != null && unityState!!.ready) return
                val activity: MainActivity? = BaseApplication.mainActivity
                if (activity == null || activity.isFinishing() || activity.isDestroyed() || this.isOnlineAndForeground()) return
                // When unityState is null, this call starts SDK initialisation if needed, or goes on
                // through loadUnityAd when the SDK is already initialised.
                if (unityState == null && unityPlacementId != null && unityPlacementId!!.isNotEmpty()) {
                    if (!UnityAds.isInitialized()) {
                        val initCallback = UnityInitCallback(this)
                        // Initialisation is asynchronous. UnityInitCallback receives its result,
                        // and this call returns without advancing.
                        UnityAds.initialize(AppHolder.getInstance(), AppConfig.unityGameId.value, AppInfo.isCommon, UnityInitListener(initCallback))
                    } else {
                        this.loadUnityAd()
                    }
                } else {
                    // Also reached when no placement id is configured. loadUnityAd then moves on
                    // because unityState is null.
                    this.loadUnityAd()
                }
            }

            "o" -> {
                if (openAd != null) return
                val activity: MainActivity? = BaseApplication.mainActivity
                // openLoading blocks a second request while one is pending, and OpenLoadCallback
                // receives the result.
                if (activity == null || activity.isFinishing() || activity.isDestroyed() || this.isOnlineAndForeground() || openLoading) return
                openLoading = true
                if (openAd == null) {
                    AppOpenAd.load(AppHolder.getInstance(), openUnitId ?: "", AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, OpenLoadCallback(this))
                } else {
                    this.loadNextNetwork()
                }
            }

            "a" -> {
                if (admobAd != null) return
                val activity: MainActivity? = BaseApplication.mainActivity
                // Uses the same gating as the app-open branch, but the AdMob request takes the
                // main activity as its context rather than the application holder.
                if (activity == null || activity.isFinishing() || activity.isDestroyed() || this.isOnlineAndForeground() || admobLoading) return
                admobLoading = true
                if (admobAd == null) {
                    InterstitialAd.load(BaseApplication.mainActivity as Context, admobUnitId ?: "", AdRequest.Builder().build(), AdmobLoadCallback(this))
                } else {
                    this.loadNextNetwork()
                }
            }

            else -> return
        }
    }

    /**
     * Returns false only when an active network exists and either the player is not locked or no
     * activity exists. Every other case counts as true and holds loading back.
     */
    fun isOnlineAndForeground(): Boolean {
        val activeNetwork: NetworkInfo? = (AppHolder.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).getActiveNetworkInfo()
        if (activeNetwork != null && (BaseApplication.getMainActivity() == null || !BaseApplication.getMainActivity()!!.isPlayerLocked)) {
            return false
        }
        return true
    }

    /**
     * Requires both a Unity state object and an initialised SDK; otherwise the waterfall moves to
     * the next network.
     */
    fun loadUnityAd() {
        if (unityState != null && UnityAds.isInitialized()) {
            UnityAds.load(unityPlacementId, UnityLoadListener(this))
        } else {
            this.loadNextNetwork()
        }
    }

    /**
     * Builds a one-line summary of which networks currently hold an ad, without changing any
     * state.
     */
    fun logState(): String {
        var log = "" +
                "Name: [" + placementName + "] " +
                "Fan: " +
                "AdMob: " +
                "admob.isLoaded = [" + (admobAd != null) + "] "
        val unityState: UnityState? = this.unityState
        log += "Open: " +
                "open.isLoaded = [" + (openAd != null) + "] " +
                "Unity: " +
                "unity.isAdLoaded = [ " + unityState?.ready + " ] " +
                "Max: " +
                "max.isReady = [ " + maxAd?.isReady + " ] "
        return log
    }

    /**
     * Returns true only when an ad was shown. Networks are tried in networkOrder, and the first
     * that passes its checks wins.
     */
    fun showAd(): Boolean {
        if (BillingHelper.subscribed) return false
        val activity: MainActivity? = BaseApplication.mainActivity
        if (activity == null || !AppUtils.isPipAllowed(activity) || !AppUtils.isNetworkAvailableOrNotify(activity)) {
            return false
        }
        // Captured before the ad appears, so mayResume reflects whether playback was active at the
        // moment of showing.
        val shouldResume = PlayerBridge.currentService != null && !PlayerBridge.currentService!!.isInactive
        if (AppInfo.isCommon) this.networkName(networkIndex)
        var showed = false

        for (provider in networkOrder) {
            when (provider) {
                "u" -> {
                    if (AppUtils.isNetworkAvailableOrNotify(BaseApplication.mainActivity) && unityState != null && unityState!!.ready) {
                        val currentActivity: MainActivity? = BaseApplication.mainActivity
                        // canShowInterstitial comes last in each condition, so the cooldown is
                        // consumed only when that network really has an ad.
                        if (currentActivity != null && canShowInterstitial()) {
                            UnityAds.show(currentActivity, unityPlacementId, UnityShowListener(this))
                            showed = true
                        }
                    }
                }

                "o" -> {
                    if (AppUtils.isNetworkAvailableOrNotify(BaseApplication.mainActivity) && openAd != null) {
                        if (AppUtils.isPipAllowed(BaseApplication.mainActivity!!) && canShowInterstitial()) {
                            openAd?.fullScreenContentCallback = OpenFullScreenCallback(this)
                            val currentActivity: MainActivity? = BaseApplication.mainActivity
                            if (currentActivity != null) openAd?.show(currentActivity)
                            BaseApplication.analyticsHelper.logEvent("open_${placementName}_success", null)
                            showed = true
                        }
                    }
                }

                "a" -> {
                    if (AppUtils.isNetworkAvailableOrNotify(BaseApplication.mainActivity) && admobAd != null) {
                        if (AppUtils.isPipAllowed(BaseApplication.mainActivity!!) && canShowInterstitial()) {
                            admobAd!!.fullScreenContentCallback = AdmobFullScreenCallback(this)
                            val currentActivity: MainActivity? = BaseApplication.mainActivity
                            if (currentActivity != null) admobAd?.show(currentActivity)
                            BaseApplication.analyticsHelper.logEvent("admob_${placementName}_success", null)
                            showed = true
                        }
                    }
                }

                "x" -> {
                    if (AppUtils.isNetworkAvailableOrNotify(BaseApplication.mainActivity) && maxAd != null && maxAd!!.isReady) {
                        if (AppUtils.isPipAllowed(BaseApplication.mainActivity!!) && canShowInterstitial()) {
                            maxAd?.showAd()
                            BaseApplication.analyticsHelper.logEvent("max_${placementName}_success", null)
                            showed = true
                        }
                    }
                }
            }
            // Stops after one show so that a later network cannot use the same cooldown window.
            if (showed) break
        }
        if (!showed) return false
        mayResume = shouldResume
        return true
    }

    companion object {
        /**
         * Shared by every manager, so an ad shown for any placement starts the minute-long gap for
         * all of them.
         */
        var lastShownTime: Long = 0

        /**
         * Volatile makes each write visible to other threads that read it.
         */
        @Volatile
        var mayResume: Boolean = false

        /**
         * Hands the event and manager to a TaskRunnable on the shared executor instead of loading
         * on the caller's thread.
         */
        fun preloadAds(manager: InterstitialAdManager, event: String?) {
            if (AppInfo.isCommon) manager.logState()
            ThreadPools.executor.execute(TaskRunnable(event, manager, 2))
        }

        /**
         * Runs the dismiss callback and releases the player lock. If the activity is alive and the
         * manager is enabled, it calls ensureLoaded 15 seconds later to refill the waterfall.
         */
        fun onInterstitialClosed(manager: InterstitialAdManager) {
            if (AppInfo.isCommon) manager.logState()
            if (manager.onDismissed != null) {
                manager.onDismissed.invoke()
            }
            val activity: MainActivity? = BaseApplication.mainActivity
            if (activity != null) {
                activity.isPlayerLocked = false
            }
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && manager.enabled) {
                BaseApplication.mainHandler.postDelayed({ manager.ensureLoaded() }, 15000)
            }
        }

        /**
         * Moves to the next network first. It then logs an event named after the network and
         * placement with the error code, device model and API level, and releases the player lock.
         */
        fun logLoadFailure(manager: InterstitialAdManager, networkName: String, errorCode: String) {
            if (AppInfo.isCommon) manager.logState()
            manager.loadNextNetwork()
            BaseApplication.analyticsHelper.logEvent("${networkName}_${manager.placementName}_failure", arrayOf(
                arrayOf("error_code", errorCode),
                arrayOf("phone_model", Build.MODEL),
                arrayOf("api", Build.VERSION.SDK_INT.toString() + "")))
            val activity: MainActivity? = BaseApplication.mainActivity
            if (activity != null) {
                activity.isPlayerLocked = false
            }
        }

        /**
         * Runs onFinished if it is set, without touching the player lock.
         */
        fun notifyFinished(manager: InterstitialAdManager) {
            if (AppInfo.isCommon) manager.logState()
            if (manager.onFinished != null) {
                manager.onFinished.invoke()
            }
        }

        /**
         * Releases the player lock without running any callback.
         */
        fun clearActivityFlag(manager: InterstitialAdManager) {
            if (AppInfo.isCommon) manager.logState()
            val activity: MainActivity? = BaseApplication.mainActivity
            if (activity != null) {
                activity.isPlayerLocked = false
            }
        }
    }
}
