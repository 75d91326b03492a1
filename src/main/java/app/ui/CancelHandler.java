/*
 * Cancel listener whose action depends on kind. Kind 0 treats target as a Context and passes it to
 * DismissHelper.apply. Any other kind treats target as a FloatingPlayer and clears its
 * dialogShowing flag.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.norlalio.FloatingPlayer;
import kotlin.jvm.internal.Intrinsics;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final int kind;
    /**
     * Must match kind: a Context for kind 0 and a FloatingPlayer otherwise, or the cast in
     * onCancel throws ClassCastException.
     */
    public final Object target;

    public CancelHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.target;
                Intrinsics.checkNotNullParameter(context, "$context");
                DismissHelper.apply(context);
                return;
            default:
                FloatingPlayer floatingPlayer = (FloatingPlayer) this.target;
                FloatingPlayer.Lock2 lock2 = FloatingPlayer.lock;
                Intrinsics.checkNotNullParameter(floatingPlayer, "this$0");
                // This branch only resets the flag and does not call dismiss on the dialog itself.
                floatingPlayer.dialogShowing = false;
                return;
        }
    }
}
