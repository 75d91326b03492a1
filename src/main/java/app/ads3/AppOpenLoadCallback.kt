/*
 * Receives the result of an AdMob app-open ad load and writes it into the shared
 * AdSequenceController, clearing appOpenLoading on both paths. Success stores the ad, logs status
 * and invokes onStart if set. Failure drops any held ad and reports under the tag "open".
 */
package app.ads3

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenLoadCallback(
    val target: AdSequenceController
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        val controller = target
        controller.appOpenAd = null
        controller.appOpenLoading = false
        AdSequenceController.reportFailure(
            controller,
            "open",
            loadAdError.code.toString() + ": " + loadAdError.message
        )
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        val controller = target
        controller.appOpenAd = ad
        controller.appOpenLoading = false
        controller.logStatus()
        controller.onStart?.invoke()
    }
}
