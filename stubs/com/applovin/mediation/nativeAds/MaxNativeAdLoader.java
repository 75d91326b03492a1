/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which is not served here: no ad is ever loaded (no fill). */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Nothing is served here, so every load reports a no-fill failure. */
    public void loadAd(MaxNativeAdView nativeAdView) {
        if (listener != null) {
            listener.onNativeAdLoadFailed(adUnitId, new MaxError() {
                @Override
                public int getCode() {
                    return 204;
                }

                @Override
                public String getMessage() {
                    return "No Fill";
                }
            });
        }
    }

    public void destroy(MaxAd ad) {}

    public void destroy() {}
}
