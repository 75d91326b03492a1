/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which is not served here: no ad is ever loaded (no fill). */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** Without the ad service every load reports "no fill" (MAX error code 204) and the ad is never ready. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, new MaxError() {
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

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
