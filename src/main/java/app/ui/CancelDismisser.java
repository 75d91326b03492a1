/*
 * Cancel listener that dismisses the cancelled dialog. Three shared instances cover kinds 0, 1 and
 * 2, and every branch of onCancel ends by calling dismiss.
 */
package app.ui;

import android.content.DialogInterface;

import playlist.PlaylistTabFragment;

public final class CancelDismisser implements DialogInterface.OnCancelListener {
    public static final CancelDismisser DISMISS_PLAIN = new CancelDismisser(0);
    public static final CancelDismisser DISMISS_CONFIG = new CancelDismisser(1);
    public static final CancelDismisser DISMISS_ONLY = new CancelDismisser(2);
    public final int kind;

    public CancelDismisser(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Kinds other than 0 and 1, including the DISMISS_ONLY value 2, take the default branch,
        // so any new kind value still dismisses.
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                int stateFlag = PlaylistTabFragment.NO_OFFSET;
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
