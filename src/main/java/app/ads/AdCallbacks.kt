package app.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

// Listeners of the ad networks that InterstitialAdManager loads, one per network and event kind.
// Each one reports back through the manager's companion: a loaded ad finishes the round, a failed
// load tries the next network, a closed ad starts the follow-up, and a click is reported.

/** MAX events of one manager. */
class MaxListener(private val manager: InterstitialAdManager) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        manager.maxLoading = false
        InterstitialAdManager.notifyFinished(manager)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        InterstitialAdManager.clearActivityFlag(manager)
    }

    override fun onAdHidden(ad: MaxAd) {
        InterstitialAdManager.onInterstitialClosed(manager)
    }

    override fun onAdClicked(ad: MaxAd) {
        InterstitialAdManager.preloadAds(manager, "max")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        manager.maxLoading = false
        InterstitialAdManager.logLoadFailure(manager, "max", error.code.toString() + ": " + error.message)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }
}

/** Runs once Unity Ads has started: the Unity load of the manager follows. */
class UnityInitCallback(private val manager: InterstitialAdManager) : () -> Unit {
    override fun invoke() {
        manager.loadUnityAd()
    }
}

/**
 * Hands the end of Unity Ads initialisation to the callback. A failed start runs it too, so the
 * manager moves on to its next network.
 */
class UnityInitListener(private val callback: () -> Unit) : IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
        callback()
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
        callback()
    }
}

/** Unity load result of one manager. */
class UnityLoadListener(private val manager: InterstitialAdManager) : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String) {
        manager.unityState?.ready = true
        InterstitialAdManager.notifyFinished(manager)
    }

    override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
        InterstitialAdManager.logLoadFailure(manager, "unity", "$error: $message")
    }
}

/** Unity show events of one manager; a shown or failed ad is used up. */
class UnityShowListener(private val manager: InterstitialAdManager) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        manager.unityState?.ready = false
        InterstitialAdManager.clearActivityFlag(manager)
    }

    override fun onUnityAdsShowStart(placementId: String) {
        InterstitialAdManager.clearActivityFlag(manager)
    }

    override fun onUnityAdsShowClick(placementId: String) {
        InterstitialAdManager.preloadAds(manager, "unity")
    }

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        manager.unityState?.ready = false
        InterstitialAdManager.onInterstitialClosed(manager)
    }
}

/** App-open load result of one manager. */
class OpenLoadCallback(private val manager: InterstitialAdManager) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        manager.openAd = null
        manager.openLoading = false
        InterstitialAdManager.logLoadFailure(manager, "open", loadAdError.code.toString() + ": " + loadAdError.message)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        manager.openAd = ad
        manager.openLoading = false
        InterstitialAdManager.notifyFinished(manager)
    }
}

/** AdMob interstitial load result of one manager. */
class AdmobLoadCallback(private val manager: InterstitialAdManager) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        manager.admobAd = null
        manager.admobLoading = false
        InterstitialAdManager.logLoadFailure(manager, "admob", loadAdError.code.toString() + ": " + loadAdError.message)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        manager.admobAd = ad
        manager.admobLoading = false
        InterstitialAdManager.notifyFinished(manager)
    }
}

/** Full-screen events of a shown app-open ad; once closed or failed the ad is used up. */
class OpenFullScreenCallback(private val manager: InterstitialAdManager) : FullScreenContentCallback() {
    override fun onAdClicked() {
        InterstitialAdManager.preloadAds(manager, "open")
    }

    override fun onAdShowedFullScreenContent() {
        InterstitialAdManager.clearActivityFlag(manager)
    }

    override fun onAdDismissedFullScreenContent() {
        manager.openAd = null
        InterstitialAdManager.onInterstitialClosed(manager)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.openAd = null
        InterstitialAdManager.clearActivityFlag(manager)
    }
}

/** Full-screen events of a shown AdMob interstitial; once closed or failed the ad is used up. */
class AdmobFullScreenCallback(private val manager: InterstitialAdManager) : FullScreenContentCallback() {
    override fun onAdClicked() {
        InterstitialAdManager.preloadAds(manager, "admob")
    }

    override fun onAdShowedFullScreenContent() {
        InterstitialAdManager.clearActivityFlag(manager)
    }

    override fun onAdDismissedFullScreenContent() {
        manager.admobAd = null
        InterstitialAdManager.onInterstitialClosed(manager)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.admobAd = null
        InterstitialAdManager.clearActivityFlag(manager)
    }
}
