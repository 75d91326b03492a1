/*
 * Base for option screens that show a MenuConfigurationView and offer one Reset menu entry.
 * Subclasses must assign contentView in initViews, because onCreate calls initViews just before
 * setContentView. Subclasses also implement reset and saveOptions. onStop runs the subclass save
 * and then persists preferences, so edits are stored whenever the screen stops.
 */
package com.cydaria.gui.options.menuconfiguration;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cydaria.BaseActionBarActivity;
import com.cydaria.components.options.OptionsLoader;
import com.google.android.gms.analytics.GoogleAnalytics;

public abstract class MenuConfigurationController extends BaseActionBarActivity
{
    protected MenuConfigurationView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        setContentView(contentView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Group, item id and order are all 0. onOptionsItemSelected matches id 0 to send the tap
        // to reset.
        menu.add(0, 0, 0, "Reset").setIcon(android.R.drawable.ic_menu_revert);

        return true;
    }

    @Override
    protected void onStop()
    {
        // saveOptions runs first so the subclass's edits are in place before savePreferences
        // persists them.
        saveOptions();
        OptionsLoader.savePreferences(this);
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == 0)
        {
            reset();
            return true;
        }
        return false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    protected abstract void initViews();

    protected abstract void reset();

    public abstract void saveOptions();
}
