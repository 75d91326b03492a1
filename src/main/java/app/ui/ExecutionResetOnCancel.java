/*
 * Cancel listener that quadruples Options.executionCountFactor, resets Options.executionCount to 0
 * and persists both through SettingsStore.save. It does not dismiss the dialog itself.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.cydaria.components.options.Options;

import settings.SettingsStore;

public final class ExecutionResetOnCancel implements DialogInterface.OnCancelListener {
    public final Context context;

    public ExecutionResetOnCancel(Context context) {
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        Context context = this.context;
        // Repeated cancels compound: a factor of 1 becomes 4, then 16.
        Options.executionCountFactor *= 4;
        Options.executionCount = 0;
        // The save runs after both fields have changed, so the stored values reflect both updates.
        SettingsStore.save(context);
    }
}
