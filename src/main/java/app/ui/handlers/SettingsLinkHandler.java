/*
 * Routes a settings click by kind to one of four actions on the SettingsActivity: applying
 * scrobbling, showing the terms-of-use page in a web-view dialog, calling showPipPrompt, or, for
 * any kind above 2, opening a store listing page in an outside app.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cydaria.SettingsActivity;

import app.ui.DialogHelper;

public final class SettingsLinkHandler implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.applyScrobbling();
                return;
            }
            case 1: {
                DialogHelper.showWebViewDialog(activity, "https://app-vendor.example/terms-of-use.html");
                return;
            }
            case 2: {
                activity.showPipPrompt();
                return;
            }
            default: {
                Context context = activity;
                // Any exception from parsing the link or launching the viewer is swallowed, so the
                // click then does nothing.
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.adam.aslfms");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the viewer start in a task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // no app can open the link
                }
                return;
            }
        }
    }

    public SettingsLinkHandler(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
