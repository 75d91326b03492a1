/*
 * Dispatches a click by kind to one of six actions on the stored target: requesting overlay
 * permission, hiding the floating view, starting a purchase, resetting playback speed, dismissing
 * a dialog fragment, or confirming an add-to-playlist dialog. The target must match the type each
 * kind casts to, or the click throws ClassCastException.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.cydaria.BaseApplication;
import com.cydaria.DialogTurnOnSmartPlayer;
import com.cydaria.MainActivity;
import com.cydaria.PaywallActivity;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.components.options.Options;
import com.cydaria.gui.components.seekark.SeekArc;

import androidx.fragment.app.DialogFragment;
import app.playlist3.AddToPlaylistDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DialogTurnOnSmartPlayer dialog = (DialogTurnOnSmartPlayer) target;
                MainActivity mainActivity = BaseApplication.mainActivity;
                // ask for the permission to draw over other apps
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    mainActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + dialog.getPackageName())), 24280);
                }
                dialog.finish();
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                activity.hideFloatingView(false);
                return;
            }
            case 2: {
                PaywallActivity activity = (PaywallActivity) target;
                activity.startPurchase();
                return;
            }
            case 3: {
                PlaybackSpeedPicker picker = (PlaybackSpeedPicker) target;
                picker.setPlaybackSpeed(1.0f);
                SeekArc seekArc = picker.seekArc;
                if (seekArc != null) {
                    // Shows the stored speed on the arc as a percentage, so 1.0 gives 100.
                    seekArc.setProgress((int) (Options.playbackSpeed * 100));
                }
                return;
            }
            case 4: {
                DialogFragment prompt = (DialogFragment) target;
                prompt.dismiss();
                return;
            }
            default: {
                AddToPlaylistDialog fragment = (AddToPlaylistDialog) target;
                // The confirm action is optional; with none set, the dialog just closes.
                Function0<Unit> onConfirm = fragment.holder;
                if (onConfirm != null) {
                    onConfirm.invoke();
                }
                fragment.getDialog().dismiss();
                return;
            }
        }
    }

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
