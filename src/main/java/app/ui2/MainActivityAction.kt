/*
 * Runs an action on MainActivity chosen by mode. Mode 0 shows an ad that is already loaded, but
 * only when the activity and UI are usable and the subscription check passes. Any other mode shows
 * an interstitial and, if an ad was shown while the activity is not visible, resumes playback on
 * the background pool. It then records the resume time.
 */
package app.ui2

import app.ads3.AdSequenceController
import androidx.lifecycle.lifecycleScope
import app.billing.BillingHelper
import app.util2.AppTitleHelper
import app.util2.ContextChecks
import app.util2.ThreadPools
import com.cydaria.MainActivity
import kotlinx.coroutines.launch

internal class MainActivityAction constructor(private val activity: MainActivity, private val mode: Int) :
    () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                if (!ContextChecks.isContextUsable(activity) || !ContextChecks.isUiActive() || activity.overlayLayout == null) return
                val subscribed: Boolean = BillingHelper.subscribed
                // Same test as the app-open callback: it returns when the user is subscribed or
                // isCommonClass is true.
                if (AppTitleHelper.isCommonClass && !subscribed || subscribed) return

                val v: AdSequenceController = activity.adsManager
                if (v.isAnyAdLoaded()) {
                    v.showAvailableAd()
                }
            }

            else -> {
                activity.showInterstitialAd(false)
                if (AdSequenceController.adShown && !activity.isVisible) {
                    activity.lifecycleScope.launch(ThreadPools.background) { playbackStart() }
                }
                // The time is recorded on every non-zero run, whether or not an ad was shown.
                activity.lastResumeTime = System.currentTimeMillis()
            }
        }
        return
    }
}
