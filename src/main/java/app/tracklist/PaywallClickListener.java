/*
 * A stateless listener shared through INSTANCE; each click shows the paywall with the source
 * "feed" and the flag false.
 */
package app.tracklist;

import android.view.View;

import app.helper.AppHelpers;
import app.ui.handlers.AppHolder;

public final class PaywallClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        AppHelpers.showPaywall(AppHolder.getInstance(), "feed", false);
    }

    public static final PaywallClickListener INSTANCE = new PaywallClickListener();
}
