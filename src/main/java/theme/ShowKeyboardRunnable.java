/*
 * Gives a dialog's input field focus and then asks the input method manager to show the soft
 * keyboard for it, using the builder's context to reach the system service.
 */
package theme;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dialogs.Dialog2;

public final class ShowKeyboardRunnable implements Runnable {
    public final Dialog2 dialog;
    public final Dialog2.DialogBuilder builder;

    @Override
    public final void run() {
        // Focus comes first, because showSoftInput acts on the view that has input focus.
        dialog.input.requestFocus();
        InputMethodManager input = (InputMethodManager) builder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, and then the keyboard is simply not requested.
        if (input != null)
            input.showSoftInput(dialog.input, InputMethodManager.SHOW_IMPLICIT);
    }

    public ShowKeyboardRunnable(Dialog2 dialog, Dialog2.DialogBuilder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }
}
