/*
 * Activity base that creates and starts an ActivityTracker for itself once the superclass onCreate
 * has run.
 */
package com.cydaria;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    protected ActivityTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new ActivityTracker(this);
        tracker.start();
    }
}
