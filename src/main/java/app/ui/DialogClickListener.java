/*
 * Dialog click listener whose action depends on kind. Kind 0 dismisses the dialog and then runs a
 * Function0 callback. Kind 1 opens a second dialog that shows a bundled legal information page in
 * a WebView. Any other kind clears a FloatingPlayer's dialogShowing flag and dismisses the dialog.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.norlalio.FloatingPlayer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Holds a Function0 for kind 0, a Context for kind 1 and a FloatingPlayer otherwise; any other
     * type makes the cast in onClick throw.
     */
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Function0 callback = (Function0) this.target;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                // The dialog is dismissed before the callback is invoked.
                dialogInterface.dismiss();
                callback.invoke();
                return;
            case 1:
                Context context = (Context) this.target;
                Intrinsics.checkNotNullParameter(context, "$context");
                WebView webView = new WebView(context);
                // Loads an HTML file packaged in the app's assets folder.
                webView.loadUrl("file:///android_asset/LegalInformation.html");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Cancelling the legal dialog dismisses it through the shared DialogDismisser.
                builder.setOnCancelListener(DialogDismisser.INSTANCE);
                Window window = builder.setView(webView).b("Ok", null).c().getWindow();
                Intrinsics.checkNotNull(window);
                // -2 is WRAP_CONTENT for both width and height. It is applied to the window
                // returned by the chained builder calls.
                window.setLayout(-2, -2);
                return;
            default:
                FloatingPlayer floatingPlayer = (FloatingPlayer) this.target;
                FloatingPlayer.Lock2 lock2 = FloatingPlayer.lock;
                Intrinsics.checkNotNullParameter(floatingPlayer, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                // The flag is cleared before dismissing, as in CancelHandler's matching branch.
                floatingPlayer.dialogShowing = false;
                dialogInterface.dismiss();
                return;
        }
    }
}
