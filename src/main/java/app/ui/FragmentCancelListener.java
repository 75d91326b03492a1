package app.ui;

import android.content.DialogInterface;

import app.norlalio.FloatingPlayer;
import com.cydaria.gui.mediabrowser.PlayerFragment;

public final class FragmentCancelListener implements DialogInterface.OnCancelListener {
    public static final FragmentCancelListener DISMISS_PLAIN = new FragmentCancelListener(0);
    public static final FragmentCancelListener DISMISS_CONFIG = new FragmentCancelListener(1);
    public static final FragmentCancelListener DISMISS_HELP = new FragmentCancelListener(2);
    public static final FragmentCancelListener DISMISS_ONLY = new FragmentCancelListener(3);
    public final int kind;

    public FragmentCancelListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                dialogInterface.dismiss();
                return;
            case 1:
                DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                dialogInterface.dismiss();
                return;
            case 2:
                PlayerFragment.Companion stateFlag = PlayerFragment.Companion;
                dialogInterface.dismiss();
                return;
            default:
                FloatingPlayer.Companion lock2 = FloatingPlayer.Companion;
                dialogInterface.dismiss();
                return;
        }
    }
}
