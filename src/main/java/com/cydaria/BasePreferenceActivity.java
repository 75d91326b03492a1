/*
 * Preference screen base that reports each start and stop to Google Analytics and lets subclasses
 * send OPTIONS-category events through the application's tracker.
 */
package com.cydaria;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BasePreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Sends one event hit with the given action and label; getApplication must return a
     * BaseApplication, or the cast throws.
     */
    protected void trackOptionsEvent(String action, String label) {
        Tracker t = ((BaseApplication) getApplication()).getTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory(Analytics.EventCategory.OPTIONS.toString())
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
