/*
 * Tab activity base whose configuration-change override only passes the change to the superclass.
 */
package com.cydaria;

import android.app.TabActivity;
import android.content.res.Configuration;

public class BaseTabActivity extends TabActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
