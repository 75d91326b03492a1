/*
 * Once the ads SDK finishes initializing, marks the activity ready. When
 * AppTitleHelper.isCommonClass is set, it formats a status line for each mediation adapter in the
 * status map. It then asks the shared main activity to start loading if the app is in the
 * foreground.
 */
package app.ui2

import android.annotation.SuppressLint
import app.util2.AppTitleHelper
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdMobInitListener(val activity: MainActivity) : OnInitializationCompleteListener {

    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        activity.ready = true
        if (AppTitleHelper.isCommonClass) {
            val statusMap = initializationStatus.getAdapterStatusMap()
            for (adapterClass in statusMap.keys) {
                val adapterStatus = statusMap[adapterClass]
                @SuppressLint("DefaultLocale") val message = String.format(
                    "AdMob adapter: %s, Description: %s, Latency: %d",
                    adapterClass,
                    adapterStatus?.getDescription() ?: "",
                    adapterStatus?.getLatency() ?: ""
                )
            }
        }
        // Loading goes through the nullable BaseApplication.mainActivity, not the activity passed
        // to the constructor.
        if (BaseApplication.isInForeground) {
            BaseApplication.mainActivity?.maybeStartLoading()
        }
    }
}
