package app.equalizer;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Gallery;

import com.cydaria.gui.equalizer.EqActivity;

/**
 * Positive button of the equalizer's "reset" confirmation (ActionClickListener case 5): saves the
 * band levels, moves the preset gallery to the custom preset and pushes the settings to the player.
 */
public final class EqDialogClickListener implements DialogInterface.OnClickListener {
    public final Context target;
    public final int kind;

    public EqDialogClickListener(Context target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EqActivity activity = (EqActivity) this.target;
        activity.saveBandLevels(true);
        Gallery gallery = activity.getPresetGallery();
        if (gallery != null) {
            gallery.setAnimationDuration(1000);
            gallery.setSelection(activity.getCustomPresetIndex(), true);
        }
        // Clicks within 100 ms collapse into one refresh.
        activity.getRefreshHandler().removeMessages(3);
        activity.getRefreshHandler().sendEmptyMessageDelayed(3, 100L);
        EqActivity.pushEqSettings();
    }
}
