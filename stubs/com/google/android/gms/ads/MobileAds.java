/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served here. */
package com.google.android.gms.ads;

import android.content.Context;

/** No ad service is reachable, so the inspector reports that it could not open. */
public class MobileAds {
    private MobileAds() {}

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (listener != null) {
            listener.onAdInspectorClosed(new AdInspectorError(0, "Ad inspector is not available", "com.google.android.gms.ads"));
        }
    }
}
