/*
 * Cancel listener with four shared instances of kinds 0 to 3. Every kind dismisses the cancelled
 * dialog and does nothing else.
 */
package app.ui;

import android.content.DialogInterface;


public final class FragmentCancelListener implements DialogInterface.OnCancelListener {
    public static final FragmentCancelListener DISMISS_PLAIN = new FragmentCancelListener(0);
    public static final FragmentCancelListener DISMISS_CONFIG = new FragmentCancelListener(1);
    public static final FragmentCancelListener DISMISS_HELP = new FragmentCancelListener(2);
    public static final FragmentCancelListener DISMISS_ONLY = new FragmentCancelListener(3);
    /**
     * Set once at construction; it selects the branch taken in onCancel.
     */
    public final int kind;

    public FragmentCancelListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Kind 3 (DISMISS_ONLY), and any value above 2, take the default branch.
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
