/*
 * Runs a waterfall of interstitial ad networks (AdMob interstitial, AdMob app-open, Unity and
 * AppLovin MAX) set up from a config row, and shows whichever one is loaded. Construction finds
 * the row whose second field is "la" and parses it into unit ids and an ordered list of one-letter
 * network keys. requestAd resets the cursor and calls loadNextAd, which tries the network at each
 * position in turn; failure reports through the companion's reportFailure move the cursor on, and
 * once the list is exhausted onSequenceEnd runs once. showAvailableAd walks the same order and
 * shows the first ready ad that tryShowInterstitial admits, and the companion's lastShowTime
 * throttles shows across all controllers.
 */
package app.ads3

import android.net.ConnectivityManager
import android.os.Build
import com.applovin.impl.sdk.m0_2
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.unity3d.ads.UnityAds
import java.util.Collections
import java.util.Random
import app.helper.AppHelpers
import app.util.AppUtils
import unity.UnityAdState
import app.ui2.DefaultSequenceEndAction
import app.billing.BillingHelper
import app.http2.PlayerServiceHolder
import app.util2.AdUtils
import app.util2.AppConfig
import app.util2.AppTitleHelper

class AdSequenceController(
    @JvmField val onStart: () -> Unit,
    @JvmField val onRetry: () -> Unit
) {
    // Ad loaders, loading flags, Unity state, order list
    @JvmField var admobInterstitial: InterstitialAd? = null
    /**
     * Set to true just before an AdMob load starts, so loadNextAd does not start a second load
     * while one is in flight.
     */
    @JvmField var admobLoading = false
    @JvmField var admobAdUnitId: String? = null

    @JvmField var appOpenAd: AppOpenAd? = null
    @JvmField var appOpenLoading = false
    @JvmField var appOpenAdUnitId: String? = null

    @JvmField var maxAd: MaxInterstitialAd? = null
    @JvmField var maxAdUnitId: String? = null
    @JvmField var maxLoading = false

    @JvmField var unityAd: UnityAdState? = null
    @JvmField var unityPlacementId: String? = null

    /**
     * Holds the keys "a", "o", "u" and "x" in config order, with the first two possibly swapped;
     * both loading and showing follow this order.
     */
    @JvmField var adOrder: ArrayList<String> = arrayListOf()
    /**
     * A value of -1 means no network has been tried yet; loadNextAd increments before reading, so
     * the first entry it tries is index 0.
     */
    @JvmField var orderIndex = -1
    /**
     * Set by a "v" token; when it is set, requestAd only logs an event and loads nothing.
     */
    @JvmField var isVideoType = false
    /**
     * Taken from the third config field unless that field is "."; it is built into event names
     * such as "admob_home_success".
     */
    @JvmField var placementName: String? = null

    /**
     * Runs at most once per controller, because loadNextAd clears it after the first time the
     * order is exhausted.
     */
    @JvmField var onSequenceEnd: (() -> Unit)? = null
    /**
     * Always true; it is one of the conditions checked before scheduleRetry posts its delayed
     * task.
     */
    @JvmField val isEnabled = true

    // Config row parser
    init {
        val cfg = DefaultSequenceEndAction.INSTANCE
        // If no row matches, adOrder stays empty and placementName stays null, so the first
        // loadNextAd reaches the end of the sequence at once.
        val configArr = OverlayDelayedTask.configRows.firstOrNull { it[1] == "la" }
        configArr?.let { parseConfig(it) }
        onSequenceEnd = cfg
    }

    /**
     * Index 0 is not read. For example, the row [_, "la", "home", "a123", "x456", "_r2"] gives
     * placementName "home", admobAdUnitId "123", maxAdUnitId "456" and order [a, x], which the
     * coin flip may turn into [x, a].
     */
    fun parseConfig(cfg: Array<out String?>) {
        if (cfg[2] != ".") placementName = cfg[2]
        val order = ArrayList<String>()
        var swapNeeded = false
        for (i in 3 until cfg.size) {
            val token = cfg[i]
            // Null or blank columns are skipped, so trailing empty cells do no harm; value drops
            // only the first character, the network prefix.
            if (token.isNullOrBlank()) continue
            val value = token.substring(1)
            when {
                // Marker that allows randomizing the first two networks
                token == "_r2" -> swapNeeded = true
                token.startsWith("a") -> { admobAdUnitId = value; order.add("a") }
                token.startsWith("o") -> { appOpenAdUnitId = value; order.add("o") }
                token.startsWith("u") -> { unityPlacementId = value; order.add("u") }
                token.startsWith("x") -> { maxAdUnitId = value; order.add("x") }
                token.startsWith("v") -> { isVideoType = true }
            }
        }
        // Optionally swap order logic
        if (swapNeeded && Random().nextBoolean() && order.size > 1) {
            Collections.swap(order, 0, 1)
        }
        adOrder = order
    }

    fun logStatus() {
        val txt = "Name: [$placementName] Fan: " +
            "AdMob: admob.isLoaded = [${admobInterstitial != null}] " +
            "Open: open.isLoaded = [${appOpenAd != null}] " +
            "Unity: unity.isAdLoaded = [ ${unityAd?.isReady} ] " +
            "Max: ${maxAd?.isReady}"
    }

    fun checkOrderEntry(index: Int) {
        val entry = adOrder.getOrNull(index)
        when (entry) {
            "a", "o", "u", "x" -> Unit
        }
    }

    /**
     * AdMob and app-open ads count as loaded as soon as their object is held, while Unity and MAX
     * count only when isReady is true.
     */
    fun isAnyAdLoaded(): Boolean {
        return (unityAd?.isReady == true) ||
            (maxAd?.isReady == true) ||
            (appOpenAd != null) ||
            (admobInterstitial != null)
    }

    /**
     * Synchronized on this controller, so a second caller cannot interleave with the reset of
     * orderIndex and the first loadNextAd step.
     */
    @Synchronized
    fun requestAd() {
        val isPremium = BillingHelper.subscribed
        // The test comes down to isCommonClass || subscribed: a subscriber returns, a
        // non-subscriber in the common class returns, and only when both are false does loading go
        // ahead.
        if ((AppTitleHelper.isCommonClass && !isPremium) || isPremium) return
        if (isAnyAdLoaded()) return
        if (isVideoType) {
            AppHelpers.logEvent("vtype_$placementName", null)
            return
        }
        logStatus()
        // Resetting to -1 restarts the waterfall at the first network, whatever position an
        // earlier run reached.
        orderIndex = -1
        loadNextAd()
    }

    fun loadNextAd() {
        orderIndex++
        if (orderIndex >= adOrder.size) {
            onSequenceEnd?.invoke()
            onSequenceEnd = null
            return
        }
        checkOrderEntry(orderIndex)
        when (adOrder[orderIndex]) {
            "a" -> { // AdMob
                // If any condition fails, this call does nothing more and the cursor stays on this
                // entry.
                if (admobInterstitial == null &&
                    BaseApplication.mainActivity != null &&
                    !BaseApplication.mainActivity!!.isFinishing &&
                    !BaseApplication.mainActivity!!.isDestroyed &&
                    !isNoNetwork() &&
                    !admobLoading
                ) {
                    admobLoading = true
                    if (admobInterstitial == null) {
                        AppHelpers.getInstance()
                        // The load result comes back through InterstitialLoadCallback, which
                        // receives this controller.
                        InterstitialAd.load(
                            BaseApplication.mainActivity!!,
                            admobAdUnitId ?: "",
                            AdRequest.Builder().build(),
                            InterstitialLoadCallback(
                                this,
                                0
                            )
                        )
                    } else {
                        loadNextAd()
                    }
                }
            }
            "o" -> { // AppOpen
                if (appOpenAd == null &&
                    BaseApplication.mainActivity != null &&
                    !BaseApplication.mainActivity!!.isFinishing &&
                    !BaseApplication.mainActivity!!.isDestroyed &&
                    !isNoNetwork() &&
                    !appOpenLoading
                ) {
                    appOpenLoading = true
                    if (appOpenAd == null) {
                        AppHelpers.getInstance()
                        // App-open loads use the application context and portrait orientation,
                        // while AdMob interstitials need the live activity.
                        AppOpenAd.load(
                            AppUtils.getApp(),
                            appOpenAdUnitId ?: "",
                            AdRequest.Builder().build(),
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                            AppOpenLoadCallback(this)
                        )
                    } else {
                        loadNextAd()
                    }
                }
            }
            "u" -> { // Unity
                // Unlike AdMob and MAX, Unity has no loading flag here; the only guard against
                // reloading is that isReady is not yet true.
                if (unityAd?.isReady != true &&
                    BaseApplication.mainActivity != null &&
                    !BaseApplication.mainActivity!!.isFinishing &&
                    !BaseApplication.mainActivity!!.isDestroyed &&
                    !isNoNetwork()
                ) {
                    // When no Unity state is held yet but a placement id exists, the SDK is
                    // initialized first if needed, and loadUnityAd runs from the init listener;
                    // the return stops the loadUnityAd call below from also running.
                    if (unityAd == null && !unityPlacementId.isNullOrEmpty()) {
                        // If Unity type, ensure init
                        AppHelpers.getInstance()
                        if (!UnityAds.isInitialized()) {
                            AppHelpers.getInstance()
                            UnityAds.initialize(
                                AppUtils.getApp(),
                                AppConfig.unityGameId.value as String,
                                AppTitleHelper.isCommonClass,
                                UnityInitListener { loadUnityAd() }
                            )
                        } else {
                            loadUnityAd()
                        }
                        return
                    }
                    loadUnityAd()
                }
            }
            "x" -> { // MAX
                if (maxAd?.isReady != true &&
                    BaseApplication.mainActivity != null &&
                    !BaseApplication.mainActivity!!.isFinishing &&
                    !BaseApplication.mainActivity!!.isDestroyed &&
                    !isNoNetwork()
                ) {
                    // A MAX ad object is created and bound to the main activity only once;
                    // maxLoading stops a second creation from starting while the first is pending.
                    if (maxAd == null && !maxAdUnitId.isNullOrEmpty()) {
                        if (!maxLoading) {
                            maxLoading = true
                            if (maxAd == null &&
                                BaseApplication.mainActivity != null &&
                                !BaseApplication.mainActivity!!.isFinishing &&
                                !BaseApplication.mainActivity!!.isDestroyed
                            ) {
                                maxAd = MaxInterstitialAd(
                                    maxAdUnitId,
                                    BaseApplication.mainActivity
                                )
                                maxAd?.setListener(MaxAdEventListener(this))
                                maxAd?.loadAd()
                            }
                            // Moves on at once only if the ad could not be created, or if the
                            // listener has already cleared maxLoading.
                            if (maxAd == null || !maxLoading) {
                                loadNextAd()
                            }
                        }
                        return
                    }
                    // Reached when an ad object exists or no unit id is set; with an empty id,
                    // maxAd is null, so the waterfall moves on to the next network.
                    if (maxAd == null || !maxLoading) {
                        loadNextAd()
                    }
                }
            }
        }
    }

    /**
     * Issues a Unity load only when Unity state is already held and the SDK reports it is
     * initialized; in every other case it passes control to the next network.
     */
    fun loadUnityAd() {
        // Load only once Unity is initialized
        if (unityAd != null) {
            AppHelpers.getInstance()
            if (UnityAds.isInitialized()) {
                UnityAds.load(unityPlacementId, UnityLoadListener(this))
                return
            }
        }
        loadNextAd()
    }

    /**
     * Uses the same subscriber and common-class gate as requestAd, then also needs a live activity
     * and AdUtils permission before trying any network.
     */
    fun showAvailableAd(): Boolean {
        val isPremium = BillingHelper.subscribed
        if ((AppTitleHelper.isCommonClass && !isPremium) || isPremium) return false
        if (!AdUtils.isActivityActive(BaseApplication.mainActivity) || !AdUtils.isShowAllowed()) return false
        val wasPlaying = PlayerServiceHolder.instance?.isPlayingNow() ?: false
        var adShown = false
        checkOrderEntry(orderIndex)
        // Each condition calls tryShowInterstitial last, so because && stops early, the throttle
        // timestamp moves only when an ad of that network is actually ready.
        for (entry in adOrder) {
            when (entry) {
                "a" -> {
                    val aInter = admobInterstitial
                    if (AdUtils.isShowAllowed() && aInter != null &&
                        AdUtils.isActivityActive(BaseApplication.mainActivity) && tryShowInterstitial()
                    ) {
                        aInter.setFullScreenContentCallback(
                            FullScreenCallback(this, 0)
                        )
                        BaseApplication.mainActivity?.let {
                            admobInterstitial?.show(it)
                        }
                        AppHelpers.logEvent("admob_${placementName}_success", null)
                        adShown = true
                    }
                }
                "o" -> {
                    val open = appOpenAd
                    if (AdUtils.isShowAllowed() && open != null &&
                        AdUtils.isActivityActive(BaseApplication.mainActivity) && tryShowInterstitial()
                    ) {
                        open.setFullScreenContentCallback(
                            FullScreenCallback(this, 1)
                        )
                        BaseApplication.mainActivity?.let {
                            appOpenAd?.show(it)
                        }
                        AppHelpers.logEvent("open_${placementName}_success", null)
                        adShown = true
                    }
                }
                "u" -> {
                    val uAd = unityAd
                    val act = BaseApplication.mainActivity
                    if (AdUtils.isShowAllowed() && uAd?.isReady == true && act != null && tryShowInterstitial()) {
                        // Unity is shown by placement id instead of an ad object, and the result
                        // comes back through UnityShowListener.
                        UnityAds.show(act, unityPlacementId, UnityShowListener(this))
                        adShown = true
                    }
                }
                "x" -> {
                    val mAd = maxAd
                    if (AdUtils.isShowAllowed() && mAd?.isReady == true &&
                        AdUtils.isActivityActive(BaseApplication.mainActivity) && tryShowInterstitial()
                    ) {
                        maxAd?.showAd()
                        AppHelpers.logEvent("max_${placementName}_success", null)
                        adShown = true
                    }
                }
            }
            // Only the first network that succeeds shows an ad.
            if (adShown) break
        }
        if (adShown) {
            // The shared flag stores whether playback was running before the ad, not simply that
            // an ad was shown.
            Companion.adShown = wasPlaying
            return true
        }
        return false
    }

    // Listener and event helpers
    private fun reportFailure(type: String, errorCode: String?) {
        // The waterfall moves on before the event is logged; for example, type "max" with
        // placement "home" logs "max_home_failure" with the error code, device model and API
        // level.
        logStatus()
        loadNextAd()
        val paramArr = arrayOf(
            arrayOf<String?>("error_code", errorCode),
            arrayOf<String?>("phone_model", Build.MODEL),
            arrayOf<String?>("api", "" + Build.VERSION.SDK_INT)
        )
        AppHelpers.logEvent("${type}_${placementName}_failure", paramArr)
        BaseApplication.mainActivity?.let {
            it.isVisible = false
        }
    }

    /**
     * Calls onRetry and hides the activity's ad state, then, if the activity is still alive, posts
     * a task that runs 15000 ms later.
     */
    private fun scheduleRetry() {
        logStatus()
        onRetry.invoke()
        BaseApplication.mainActivity?.let { it.isVisible = false }
        if (BaseApplication.mainActivity != null &&
            !BaseApplication.mainActivity!!.isFinishing &&
            !BaseApplication.mainActivity!!.isDestroyed &&
            isEnabled
        ) {
            BaseApplication.mainHandler.postDelayed(androidx.activity.d_2(this, 25), 15000L)
        }
    }

    /**
     * State here is shared by every controller, so one show throttles all placements.
     */
    companion object {
        @Volatile
        @JvmField
        var adShown = false

        @JvmField
        var lastShowTime = 0L

        /**
         * Static bridges that let listener code outside the class reach the private instance
         * helpers.
         */
        @JvmStatic
        fun scheduleRetry(controller: AdSequenceController) = controller.scheduleRetry()

        @JvmStatic
        fun reportFailure(controller: AdSequenceController, type: String, errorCode: String?) = controller.reportFailure(type, errorCode)

        /**
         * Admits a show only when more than 60000 ms have passed since the last one. With
         * lastShowTime 0 the first call passes; a call 30000 ms later returns false and asks the
         * activity to showInterstitialAd(false). A gap of exactly 60000 also fails.
         */
        @JvmStatic
        fun tryShowInterstitial(): Boolean {
            val now = System.currentTimeMillis()
            val delta = now - lastShowTime
            var open = delta > 60000
            val activity = BaseApplication.mainActivity
            if (activity == null || activity.isFinishing || activity.isDestroyed) open = false
            if (open) {
                // The timestamp is recorded before the ad appears, so the next window counts from
                // this attempt.
                lastShowTime = now
                activity?.let {
                    // Transition logic for fullscreen/player link
                    if (!it.fullscreen) {
                        val service = PlayerServiceHolder.instance
                        val inLink = service != null && PlayerService.overlayController?.isFullScreen == true
                        if (inLink) {
                            it.requestedOrientation = 4
                            it.exitFullscreen()
                        }
                    } else {
                        it.requestedOrientation = 4
                        it.exitFullscreen()
                    }
                    it.hideFloatingPlayer()
                    it.isVisible = true
                    // Posts a follow-up task to the activity's handler, which runs 500 ms later.
                    it.mainHandler.postDelayed(m0_2(2), 500L)
                }
            } else {
                if (activity != null && !activity.isFinishing && !activity.isDestroyed)
                    activity.showInterstitialAd(false)
            }
            // After every call the activity flag matches the result, so a throttled call leaves
            // isVisible false.
            activity?.isVisible = open
            return open
        }

        // True when offline, or while the main activity is flagged as showing an ad
        @JvmStatic
        fun isNoNetwork(): Boolean {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; a null
            // activeNetworkInfo counts as offline.
            val connectivityManager = AppUtils.getApp().getSystemService("connectivity") as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return if (activeNetworkInfo != null) {
                val main = BaseApplication.mainActivity
                main != null && main.isVisible
            } else {
                true
            }
        }
    }
}
