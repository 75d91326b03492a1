/*
 * Keeps the application object in a static field. Both getters return it, or throw Kotlin's
 * UninitializedPropertyAccessException naming INSTANCE when it was never assigned.
 */
package app.ui.handlers;

import com.cydaria.BaseApplication;

public final class AppHolder {
    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        return getApp();
    }

    public static final BaseApplication getApp() {
        BaseApplication baseApplication = instance;
        if (baseApplication != null) {
            return baseApplication;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
        throw null;
    }
}
