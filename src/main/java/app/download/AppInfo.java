package app.download;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ui.handlers.Constants;

import freemusic.player.R;

public final class AppInfo {

    /**
     * Stateless singleton; all callers share this instance.
     */
    public static final AppInfo INSTANCE = new AppInfo();

    /** Monitor the list sources take before building a paged address. */
    public static final Object lock = new Object();

    // compares the runtime name of the Constants class with the expected one
    public static final boolean isCommon = kotlin.jvm.internal.Intrinsics.areEqual(Constants.class.toString(), "class com.cydaria.Common");

    public final void checkVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            int code = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
    }

    /**
     * The title comes from string resources, so it follows the device locale.
     */
    public final String getAppTitle(Context context) {
        return context.getString(R.string.application_title);
    }
}
