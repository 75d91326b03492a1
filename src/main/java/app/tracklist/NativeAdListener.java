/*
 * Adds MAX native ads to a track list as they arrive. Each loaded ad and its view are appended
 * together to the adapter's two lists, and the whole list is then rebound. Clicks and load
 * failures leave the list unchanged.
 */
package app.tracklist;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cydaria.BaseApplication;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdListener extends MaxNativeAdListener {
    public final TrackListAdapter adapter;

    public NativeAdListener(TrackListAdapter trackListAdapter) {
        this.adapter = trackListAdapter;
    }

    @Override
    public final void onNativeAdClicked(MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "ad");
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "ad");
        Activity activity = BaseApplication.getMainActivity();
        // Only show the ad while the current activity is still alive
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Ad and view are appended as a pair, so entry n of getMaxAds matches entry n of
        // getMaxAdViews. Adding one without the other would break that pairing.
        this.adapter.getMaxAds().add(maxAd);
        this.adapter.getMaxAdViews().add(maxNativeAdView);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(error, "error");
        error.getCode();
        error.getMessage();
    }
}
