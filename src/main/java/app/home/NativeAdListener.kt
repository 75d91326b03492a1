/*
 * Collects AppLovin MAX native ads for a SearchFeedAdapter: each successful load appends the ad
 * and its view to the adapter's two lists and redraws the whole feed.
 */
package app.home

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.cydaria.BaseApplication

class NativeAdListener(val owner: SearchFeedAdapter) : MaxNativeAdListener() {

    override fun onNativeAdClicked(maxAd: MaxAd) {
    }

    override fun onNativeAdLoadFailed(s: String, maxError: MaxError) {
        val error = maxError.code
        val message = maxError.message
        "code: $error, message: $message"
    }

    override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, maxAd: MaxAd) {
        val activity: Activity? = BaseApplication.mainActivity
        if (activity == null) {
            return
        }
        val finishing = activity.isFinishing


        val destroyed = activity.isDestroyed
        // An ad that arrives when the main activity is missing, finishing or destroyed is dropped,
        // so nothing is added to a closing screen.
        if (!(!finishing && !destroyed)) {
            return
        }
        owner.maxAdViewsCache.add(maxAd)
        owner.maxAdViews.add(maxNativeAdView)
        owner.notifyDataSetChanged()
    }
}
