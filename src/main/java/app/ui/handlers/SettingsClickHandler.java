/*
 * Routes a settings click by kind: kind 0 opens the privacy-policy page in a web-view dialog, and
 * any other kind calls showPipPrompt. Both act on the SettingsActivity given at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.cydaria.SettingsActivity;

import app.ui.DialogHelper;

public final class SettingsClickHandler implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DialogHelper.showWebViewDialog(activity, "https://app-vendor.example/privacy-policy.html");
                return;
            }
            default: {
                activity.showPipPrompt();
                return;
            }
        }
    }

    public SettingsClickHandler(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
