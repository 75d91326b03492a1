/*
 * Handles two settings buttons: kind 0 shows the overlay prompt, and any other kind handles the
 * energy-saver switch. With the player lock option on, the user gets a yes/no warning whose two
 * answers go to two callbacks. With it off, the app-will-be-restarted message and an OK label are
 * set on a builder, and a ButtonCallback of kind 3 is attached.
 */
package app.ui.handlers;

import android.view.View;

import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;

import app.callbacks.ButtonCallback;
import app.ui.DialogHelper;
import freemusic.player.R;

public final class EnergySaverClickHandler implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.showOverlayPrompt();
                return;
            }
            default: {
                if (Options.playerLock) {
                    DialogHelper.showYesNoDialog(activity, R.string.do_not_recommended_to_turn_off_energy_saving,
                            new com.applovin.exoplayer2.i.n_2(activity), new OverlayPermissionCallback(activity, 1));
                } else {
                    ButtonCallback callback = new ButtonCallback(activity, 3);
                    r2.g_2.b_2 builder = new r2.g_2.b_2(activity);
                    builder.a(R.string.app_will_be_restarted);
                    builder.d(R.string.ok);
                    // The callback is stored in the t field before e() is called.
                    builder.t = callback;
                    builder.e();
                }
                return;
            }
        }
    }

    public EnergySaverClickHandler(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
