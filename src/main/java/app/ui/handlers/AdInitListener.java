/*
 * Runs once ad SDK initialisation finishes. It marks the main activity ready, optionally formats a
 * line for each adapter in the status map, then tells the live main activity that the app is
 * ready. The readiness flag is set before anything else, so it holds even when the later steps do
 * nothing.
 */
package app.ui.handlers;

import app.download.AppInfo;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.Map;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final MainActivity activity;

    public AdInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        MainActivity this$0 = this.activity;
        MainActivity.CompanionHolder companion = MainActivity.companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initializationStatus, "initializationStatus");
        this$0.isReady = true;
        // The per-adapter pass runs only when AppInfo.isCommon is set.
        if (AppInfo.isCommon) {
            Map<String, AdapterStatus> adapterStatusMap = initializationStatus.getAdapterStatusMap();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adapterStatusMap, "initializationStatus.adapterStatusMap");
            for (String adapter : adapterStatusMap.keySet()) {
                AdapterStatus status = adapterStatusMap.get(adapter);
                Object[] objArr = new Object[3];
                objArr[0] = adapter;
                String str = "";
                // A missing status and a missing description both become an empty string.
                if (status == null || (str = status.getDescription()) == null) {
                    str = "";
                }
                objArr[1] = str;
                objArr[2] = status != null ? status.getLatency() : "";
                String.format("AdMob adapter: %s, Description: %s, Latency: %d", Arrays.copyOf(objArr, 3));
            }
        }
        BaseApplication.AnalyticsLogger analyticsHelper = BaseApplication.analyticsHelper;
        // onAppReady is called only when the application reports itself running and a main
        // activity exists; otherwise the ready flag alone records completion.
        if (BaseApplication.isRunning) {
            MainActivity mainActivity = BaseApplication.getMainActivity();
            if (mainActivity != null) {
                mainActivity.onAppReady();
            }
        }
    }
}
