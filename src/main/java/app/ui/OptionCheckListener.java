/*
 * Checkbox listener that writes the checked state into the Options boolean named by optionName,
 * always skipDeleteFromSdCardConfirmation, and then saves the options.
 */
package app.ui;

import android.content.Context;
import android.widget.CompoundButton;

import com.cydaria.components.options.Options;

import kotlin.jvm.internal.Intrinsics;
import settings.SettingsStore;

public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final String optionName;

    public OptionCheckListener(Context context) {
        this.optionName = "skipDeleteFromSdCardConfirmation";
        this.context = context;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        String str = this.optionName;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        try {
            // the option is a public static boolean field of Options
            Options.class.getField(str).setBoolean(null, z);
            SettingsStore.save(context);
        } catch (Exception ignored) {
        }
    }
}
