package app.tracklist;

import android.view.View;

import com.cydaria.PaywallActivity;

import app.ui.handlers.AppHolder;

/**
 * Stateless, so one shared INSTANCE serves every view; the paywall source is always "feed".
 */
public final class PaywallClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        PaywallActivity.Companion.start(AppHolder.getInstance(), false, "feed");
    }

    public static final PaywallClickListener INSTANCE = new PaywallClickListener();
}
