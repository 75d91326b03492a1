/*
 * Forwards AppLovin MAX ad events to an AdSequenceController. Unlike the AdMob callbacks it stores
 * no ad in the controller. Loads just log and invoke onStart, load failures are reported under
 * "max", and hiding the ad hands control to scheduleRetry.
 */
package app.ads3

import com.applovin.impl.sdk.e0_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.cydaria.BaseApplication

import app.util2.ThreadPools

class MaxAdEventListener(val target: AdSequenceController) : MaxAdListener {
    override fun onAdClicked(ad: MaxAd) {
        val controller = target
        controller.logStatus()
        // The click work goes to the shared executor, so it runs off the thread that delivered the
        // callback.
        ThreadPools.executor.execute(e0_2("max", 18, controller))
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val controller = target
        controller.logStatus()
        val activity = BaseApplication.mainActivity
        activity?.isVisible = false
    }

    override fun onAdHidden(ad: MaxAd) {
        AdSequenceController.scheduleRetry(target)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AdSequenceController.reportFailure(
            target,
            "max",
            error.toString() + ": " + error.message
        )
    }

    override fun onAdLoaded(ad: MaxAd) {
        val controller = target
        controller.logStatus()
        controller.onStart?.invoke()
    }
}
