/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served here: no ad is ever loaded (no fill). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdLoaded() {}
}
