/*
 * Stateless cancel listener, shared through INSTANCE, that dismisses whichever dialog was
 * cancelled.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissOnCancel implements DialogInterface.OnCancelListener {
    public static final DismissOnCancel INSTANCE = new DismissOnCancel();

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
