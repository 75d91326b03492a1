/*
 * Kotlin no-argument callback that records agreement to the privacy policy in
 * Options.privacyPolicyAgreed and saves the options with the given context, returning Unit.
 */
package app.ui;

import android.content.Context;

import com.cydaria.components.options.Options;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import settings.SettingsStore;

public final class PrivacyAgreeAction extends Lambda implements Function0 {
    public final Context context;

    public PrivacyAgreeAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The flag is set before saving so that the stored options include it.
        Options.privacyPolicyAgreed = true;
        SettingsStore.save(this.context);
        return Unit.INSTANCE;
    }
}
