/*
 * Routes ad lifecycle callbacks to different handlers depending on the integer variant fixed at
 * construction. Each override switches on variant. Depending on the value, the call is forwarded
 * to the object returned by q_2.a(), b0_2.a() or y0_2.a(); value 1 mostly drops it; and other
 * values fall back to AdAdapterBase or log an unsupported-method warning. Only variant is kept as
 * state, so callbacks may arrive in any order.
 */
package app.ads2

import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.b0_2
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.q_2
import com.ironsource.mediationsdk.y0_2

/**
 * The variant is not range-checked, so values other than 0 to 3 take each method's else branch,
 * which in onAdStateChanged and onAdRewarded means the y0_2 handler.
 */
class AdAdapterVariant(val variant: Int) : AdAdapterBase() {

    override fun onAdReady(info: AdInfo) {
        // Variant 0 and any value outside 1 to 3 reach the warning, while variant 1 drops the call
        // silently.
        when (variant) {
            1 -> {}
            2 -> b0_2.a().d(info)
            3 -> y0_2.a().c(info)
            else -> IronLog.INTERNAL.warning("method unsupported") }
    }

    override fun bindNativeAd(nativeAdData: AdapterNativeAdData, binder: AdapterNativeAdViewBinder, adInfo: AdInfo) {
        when (variant) {
            1 -> {}
            else -> IronLog.INTERNAL.warning("method unsupported")
        }
    }

    override fun onAdPlacementShown(placement: Placement, info: AdInfo) {
        when (variant) {
            1 -> {}
            3 -> y0_2.a().b(placement, info)
            else -> super.onAdPlacementShown(placement, info)
        }
    }

    /**
     * The isAvail flag reaches only the variant 0 handler; the b0_2 and y0_2 calls receive just
     * the info.
     */
    override fun onAdStateChanged(info: AdInfo, isAvail: Boolean) {
        when (variant) {
            0 -> q_2.a().a(info, isAvail)
            1 -> {}
            2 -> b0_2.a().e(info)
            else -> y0_2.a().d(info)
        }
    }

    override fun onAdCredited(info: AdInfo) {
        when (variant) {
            1 -> {}
            2 -> b0_2.a().f(info)
            else -> super.onAdCredited(info)
        }
    }

    /**
     * Unlike most overrides here, this one has no silent branch for variant 1, so that variant
     * reaches the base implementation; onAdImpressionRecorded and onAdPreloaded behave the same
     * way.
     */
    override fun onAdClicked(info: AdInfo) {
        when (variant) {
            0 -> q_2.a().d(info)
            else -> super.onAdClicked(info)
        }
    }

    override fun onAdAvailabilityChanged(isAvail: Boolean, info: AdInfo) {
        when (variant) {
            1 -> {}
            3 -> y0_2.a().a(isAvail, info)
            else -> super.onAdAvailabilityChanged(isAvail, info)
        }
    }

    override fun onNativeAdError(error: IronSourceError) {
        when (variant) {
            1 -> {}
            else -> IronLog.INTERNAL.warning("method unsupported")
        }
    }

    override fun onAdImpressionRecorded(info: AdInfo) {
        when (variant) {
            0 -> q_2.a().e(info)
            else -> super.onAdImpressionRecorded(info)
        }
    }

    override fun onAdPreloaded(adInfo: AdInfo) {
        when (variant) {
            0 -> q_2.a().c(adInfo)
            else -> super.onAdPreloaded(adInfo)
        }
    }

    override fun onAdShowStarted(info: AdInfo) {
        when (variant) {
            1 -> {}
            2 -> b0_2.a().c(info)
            3 -> y0_2.a().b(info)
            else -> super.onAdShowStarted(info)
        }
    }

    override fun onAdRewarded(placement: Placement, info: AdInfo) {
        when (variant) {
            0 -> q_2.a().b(info)
            1 -> {}
            2 -> b0_2.a().b(info)
            else -> y0_2.a().a(placement, info)
        }
    }

    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
        when (variant) {
            1 -> {}
            2 -> b0_2.a().a(error, info)
            3 -> y0_2.a().a(error, info)
            else -> super.onAdShowFailed(error, info)
        }
    }

    override fun onPause() {
        when (variant) {
            1 -> {}
            3 -> y0_2.a().b()
            else -> super.onPause()
        }
    }

    override fun onResume() {
        when (variant) {
            1 -> {}
            3 -> y0_2.a().c()
            else -> super.onResume()
        }
    }

    /**
     * A dismissal is treated as a change to unavailable: for variant 3 it goes to
     * onAdStateChanged(info, false) and then to y0_2.a().d(info), while for variant 1 it is
     * dropped.
     */
    override fun onAdDismissed(info: AdInfo) {
        onAdStateChanged(info, false)
    }
}
