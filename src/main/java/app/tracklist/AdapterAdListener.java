/*
 * Refreshes a track list when a Google Mobile Ads load finishes. A successful load makes the held
 * TrackListAdapter rebind every row, and a failed load leaves the list as it is.
 */
package app.tracklist;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterAdListener extends AdListener {
    public final TrackListAdapter adapter;

    public AdapterAdListener(TrackListAdapter trackListAdapter) {
        this.adapter = trackListAdapter;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        super.onAdFailedToLoad(loadAdError);
        loadAdError.getDomain();
        loadAdError.getCode();
        loadAdError.getMessage();
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // The listener holds no ad position, so the whole list is rebound instead of one item.
        this.adapter.notifyDataSetChanged();
    }
}
