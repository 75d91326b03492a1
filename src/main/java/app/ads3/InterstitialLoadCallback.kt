/*
 * Receives AdMob interstitial load results for one of three targets picked by type. Type 0 updates
 * AdSequenceController the same way the app-open callback does, reporting failures under "admob".
 * Type 1 drives an h7.f_2, and every other value drives an l7.e_2, each through its d, b, c and f
 * members with identical steps.
 */
package app.ads3

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(val target: Any, val type: Int) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Type 0 builds its report as code, colon, message, so code 3 with message m gives "3: m".
        // The other branches pass the code and the whole error's toString() to d. Any type other
        // than 0 or 1, such as 2 or -1, takes the l7.e_2 branch, so a target of another class
        // fails the cast there.
        when (type) {
            0 -> {
                val controller = target as AdSequenceController
                controller.interstitialAd = null
                controller.interstitialLoading = false
                AdSequenceController.reportFailure(
                    controller,
                    "admob",
                    error.code.toString() + ": " + error.message
                )
            }
            1 -> {
                super.onAdFailedToLoad(error)
                (target as h7.f_2).d.onAdFailedToLoad(error.code, error.toString())
            }
            else -> {
                super.onAdFailedToLoad(error)
                (target as l7.e_2).d.onAdFailedToLoad(error.code, error.toString())
            }
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        when (type) {
            0 -> {
                val controller = target as AdSequenceController
                controller.interstitialAd = interstitialAd
                controller.interstitialLoading = false
                controller.logStatus()
                controller.onStart?.invoke()
            }
            1 -> {
                super.onAdLoaded(interstitialAd)
                val adapter = target as h7.f_2
                adapter.d.onAdLoaded()
                // The ad gets f as its full-screen callback before it is stored in c.a and before
                // b, when non-null, is told it loaded.
                interstitialAd.setFullScreenContentCallback(adapter.f)
                adapter.c.a = interstitialAd
                adapter.b?.onAdLoaded()
            }
            else -> {
                super.onAdLoaded(interstitialAd)
                val adapter = target as l7.e_2
                adapter.d.onAdLoaded()
                interstitialAd.setFullScreenContentCallback(adapter.f)
                adapter.c.a = interstitialAd
                adapter.b?.onAdLoaded()
            }
        }
    }
}
