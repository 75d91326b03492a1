/*
 * Shows the bookmarks in two swipeable tabs, Home and Folders, inside a ViewPager filled through
 * MainActivity.MainPagerAdapter. The toolbar serves as the action bar, and its up arrow acts like
 * the back button. Selecting a tab moves the pager and can set the toolbar title from the tab's
 * tag. The current page index is saved and restored when the activity is recreated, and the
 * activity's start and stop are reported to Google Analytics.
 */
package com.cydaria.bookmark;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.cydaria.BaseActionBarActivity;
import com.cydaria.ErrorLogger;
import com.cydaria.MainActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import freemusic.player.R;

public class BookmarkTabActivity extends BaseActionBarActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private HomeBookmarksFragment homeFragment;
    private FolderBookmarksFragment folderFragment;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_browser);

        toolbar = (Toolbar) findViewById(R.id.toolbar_media);
        setSupportActionBar(toolbar);
        // This title can later be replaced by a tab's tag when a tab is selected.
        getSupportActionBar().setTitle(getString(R.string.bookmarks_panel));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        toolbar = (Toolbar) findViewById(R.id.toolbar_media);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The order of addFragment calls fixes the tab positions: Home is 0 and Folders is 1,
        // which is what the saved index refers to.
        MainActivity.MainPagerAdapter pagerAdapter = new MainActivity.MainPagerAdapter(getSupportFragmentManager());
        homeFragment = new HomeBookmarksFragment();
        folderFragment = new FolderBookmarksFragment();
        pagerAdapter.addFragment(homeFragment, getString(R.string.home));
        pagerAdapter.addFragment(folderFragment, getString(R.string.folders));
        // With only two pages, a limit of 10 keeps both fragments alive once they are created,
        // instead of rebuilding them on swipes.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The tabs take their captions from the titles given to addFragment; the listener below
        // then moves the pager itself when a tab is selected.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tag = null;
                try {
                    // If the tag is not a String, the cast fails, the error is logged and the
                    // title is left unchanged.
                    tag = (String) tab.getTag();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                // The tag holds a comma-separated path; its last part becomes the title
                if (tag != null) {
                    String[] path = tag.split(",");
                    // Example: a tag "Music,Rock" splits into ["Music", "Rock"] and the title
                    // becomes "Rock"; a tag without commas is used whole.
                    toolbar.setTitle(path[path.length - 1]);
                }

                // Keeps the visible page in step with the tapped tab.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees the matching start and stop
        // for this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onRestoreInstanceState.
        outState.putInt("selectedTabIndex", viewPager.getCurrentItem());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt falls back to 0 when the key is absent, which selects the Home tab.
        int indexToSelect = savedInstanceState.getInt("selectedTabIndex");
        viewPager.setCurrentItem(indexToSelect);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Makes the toolbar's up arrow behave the same as the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
