/*
 * Focus listener that asks a dialog's window to show the soft keyboard when the watched view gains
 * focus. Losing focus changes nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class SoftInputFocusListener implements View.OnFocusChangeListener {
    public final Dialog dialog;

    public SoftInputFocusListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dlg");
        if (z) {
            // show the soft keyboard once the view gains focus
            Window window = dialog.getWindow();
            if (window != null) {
                // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE. A dialog without a window is skipped.
                window.setSoftInputMode(5);
            }
        }
    }
}
