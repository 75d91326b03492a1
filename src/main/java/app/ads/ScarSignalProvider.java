/*
 * Requests ad signals from the Google Mobile Ads query API and reports completion through a shared
 * CallbackCounter and AdLoadResult. generateSignal starts an asynchronous QueryInfo.generate whose
 * outcome reaches an AdQueryCallback in mode 0. reportUnsupported records a fixed message and
 * counts the request as finished at once, so a caller waiting on the counter is released on either
 * path.
 */
package app.ads;

import android.content.Context;

import androidx.lifecycle.m0_2;

import app.media.query.HistoryDao;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import adformats.AdFormatType;

import counters.CallbackCounter;

import providers.SignalProvider;

import signals.AdLoadResult;

public final class ScarSignalProvider extends SignalProvider{

    public final m0_2 lifecycleOwner;

    public ScarSignalProvider(m0_2 lifecycleOwner) {
        super();
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final void generateSignal(
            Context context,
            String adUnitId,
            AdFormatType i,
            CallbackCounter counter,
            AdLoadResult result) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // In mode 0 a failure writes into result and decrements counter, the same bookkeeping that
        // reportUnsupported does inline.
        QueryInfoGenerationCallback callback = new AdQueryCallback(adUnitId, new HistoryDao(counter, lifecycleOwner, result, 22), 0);
        // Banner is the fallback, so any AdFormatType other than INTERSTITIAL or REWARDED is
        // requested as a banner.
        AdFormat adType = AdFormat.BANNER;
        switch (i) {
            case INTERSTITIAL:
                adType = AdFormat.INTERSTITIAL;
                break;
            case REWARDED:
                adType = AdFormat.REWARDED;
                break;
        }
        QueryInfo.generate(context, adType, adRequest, callback);
    }

    @Override
    public final void reportUnsupported(Context context, AdFormatType i, CallbackCounter counter, AdLoadResult result) {
        String unsupportedStr = String.format("Operation Not supported: %s.", "GMA v2000 - SCAR signal retrieval without a placementId not relevant");
        result.message = unsupportedStr;
        synchronized (counter) {
            if (--counter.count <= 0) {
                Runnable callback = (Runnable)counter.callback;
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }
}
