/*
 * Relays Google Mobile Ads callbacks to an owner chosen by kind: 0 is a SearchFeedAdapter, 1 a
 * BannerAdHolder and 2 an InterstitialAdHolder, cast from target on each call. Every override
 * first runs the base AdListener method and then passes the event to the holder's listener. For
 * kind 0, only a successful load has an effect: it refreshes the adapter. If kind and target do
 * not match, the first relayed event throws ClassCastException.
 */
package app.home

import app.bannerads.BannerAdHolder
import app.interstitialads.InterstitialAdHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdEventForwarder(val target: Any, val kind: Int) : AdListener() {
    override fun onAdClicked() {
        when (kind) {
            0 -> { super.onAdClicked() }
            1 -> { super.onAdClicked(); (target as BannerAdHolder).listener.onAdClicked() }
            2 -> { super.onAdClicked(); (target as InterstitialAdHolder).listener.onAdClicked() }
            else -> super.onAdClicked()
        }
    }

    override fun onAdClosed() {
        when (kind) {
            0 -> { super.onAdClosed() }
            1 -> { super.onAdClosed(); (target as BannerAdHolder).listener.onAdClosed() }
            2 -> { super.onAdClosed(); (target as InterstitialAdHolder).listener.onAdClosed() }
            else -> super.onAdClosed()
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            0 -> { super.onAdFailedToLoad(loadAdError); loadAdError.domain; loadAdError.code; loadAdError.message }
            // When both the container and the ad view exist, the view is removed before the
            // listener gets the code and message, so a failed banner leaves no view in its
            // container.
            1 -> { super.onAdFailedToLoad(loadAdError); val holder = target as BannerAdHolder; holder.state.container?.let { container -> holder.state.adView?.let { view -> container.removeView(view) } }; holder.listener.onAdFailedToLoad(loadAdError.code, loadAdError.message) }
            else -> { super.onAdFailedToLoad(loadAdError); val holder = target as InterstitialAdHolder; holder.state.container?.let { container -> holder.state.adView?.let { view -> container.removeView(view) } }; holder.listener.onAdFailedToLoad(loadAdError.code, loadAdError.message) }
        }
    }

    override fun onAdImpression() {
        when (kind) {
            0 -> { super.onAdImpression() }
            1 -> { super.onAdImpression(); (target as BannerAdHolder).listener.onAdImpression() }
            2 -> { super.onAdImpression(); (target as InterstitialAdHolder).listener.onAdImpression() }
            else -> super.onAdImpression()
        }
    }

    /**
     * Unlike the callbacks that test for 2 explicitly, here and in onAdFailedToLoad any kind other
     * than 0 or 1 is treated as an interstitial.
     */
    override fun onAdLoaded() {
        when (kind) {
            // A loaded ad makes the feed adapter rebind all of its rows.
            0 -> { super.onAdLoaded(); (target as SearchFeedAdapter).notifyDataSetChanged() }
            1 -> { super.onAdLoaded(); (target as BannerAdHolder).listener.onAdLoaded() }
            else -> { super.onAdLoaded(); (target as InterstitialAdHolder).listener.onAdLoaded() }
        }
    }

    override fun onAdOpened() {
        when (kind) {
            0 -> { super.onAdOpened() }
            1 -> { super.onAdOpened(); (target as BannerAdHolder).listener.onAdOpened() }
            2 -> { super.onAdOpened(); (target as InterstitialAdHolder).listener.onAdOpened() }
            else -> super.onAdOpened()
        }
    }
}
