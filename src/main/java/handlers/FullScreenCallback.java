package handlers;

import com.cydaria.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of the app-open ad shown by AppOpenManager. Once the ad is closed or could
 * not be shown it is used up, so the manager lets go of it.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    private final AppOpenManager manager;

    public FullScreenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        manager.appOpenAd = null;
    }
}
