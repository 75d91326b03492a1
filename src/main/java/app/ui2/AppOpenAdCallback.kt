/*
 * Receives the result of an app-open ad load and stores the ad on the manager. It shows the ad at
 * once only when no ad is already showing, the main activity has an overlay, the activity and UI
 * are usable, and the subscription check passes. The show uses FullScreenCallback in mode 0 on the
 * manager's current activity.
 */
package app.ui2

import android.app.Activity
import app.billing.BillingHelper
import app.util2.AppTitleHelper
import app.util2.ContextChecks
import com.cydaria.AppOpenManager
import com.cydaria.BaseApplication
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenAdCallback(val manager: AppOpenManager) :
    AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // A failed load is ignored.
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        // The ad is stored before any check, so a skipped show still leaves it ready on the
        // manager.
        manager.appOpenAd = ad
        if (manager.isShowingAd) return

        if (BaseApplication.mainActivity?.overlayLayout == null
            || !ContextChecks.isContextUsable(BaseApplication.mainActivity)
            || !ContextChecks.isUiActive()
        ) return
        val subscribed: Boolean = BillingHelper.subscribed
        // The condition reduces to "subscribed or isCommonClass", so the ad is shown only when
        // both are false.
        if (AppTitleHelper.isCommonClass && !subscribed || subscribed) return

        // The callback is attached before show so that it is in place for the ad's full-screen
        // events.
        val callback: FullScreenCallback = FullScreenCallback(manager, 0)
        manager.appOpenAd?.setFullScreenContentCallback(callback)
        val context: Activity? = manager.currentActivity
        if (context != null && ContextChecks.isContextUsable(context)) manager.appOpenAd?.show(context)
    }
}
