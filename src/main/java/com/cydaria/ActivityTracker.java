package com.cydaria;

import android.app.Activity;

/** Reports a screen view of the activity to the app's analytics. */
public final class ActivityTracker {
    private final Activity activity;

    public ActivityTracker(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        BaseApplication.analyticsHelper.logEvent("screen_view",
                new String[][]{{"screen_name", activity.getClass().getSimpleName()}});
    }
}
