/*
 * Cancel listener that dismisses the cancelled dialog. The three shared instances hold kinds 0, 1
 * and 2, and each branch of onCancel only calls dismiss.
 */
package app.ui;

import android.content.DialogInterface;


public final class DismissListener implements DialogInterface.OnCancelListener {
    public static final DismissListener DISMISS_PLAIN = new DismissListener(0);
    public static final DismissListener DISMISS_CONFIG = new DismissListener(1);
    public static final DismissListener DISMISS_ONLY = new DismissListener(2);
    public final int kind;

    public DismissListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Kinds other than 0 and 1 fall to the default branch, so an instance built with any other
        // value still dismisses.
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
