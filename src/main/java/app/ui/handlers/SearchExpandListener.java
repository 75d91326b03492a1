/*
 * Reacts to the search action view opening and closing on the main activity. Closing while the
 * pager shows the home tab restores the home host's own fragment if another one replaced it.
 * Opening makes sure an interstitial ad is loaded while the main activity is alive. Both handlers
 * return true, so the action view always expands and collapses.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.tracklist.HomeFragment;
import app.ads.InterstitialAdManager;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final MainActivity activity;

    public SearchExpandListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        ViewPager viewPager = this.activity.viewPager;
        kotlin.jvm.internal.Intrinsics.checkNotNull(viewPager);
        // Index 0 of the tab order (getTabPositions) is the home tab position.
        if (viewPager.getCurrentItem() == AppHolder.getApp().getTabPositions()[0]) {
            Fragment fragment = this.activity.homeTab;
            if (fragment != null) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(fragment);
                // A null context means the host is not attached, so it is left alone.
                if (fragment.getContext() != null) {
                    FragmentHost<HomeFragment> fragmentHost = this.activity.homeTab;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(fragmentHost);
                    // Guarded by hasWrongFragment, so nothing runs, nested hosts included, while
                    // the home host holds a child of its own class.
                    if (fragmentHost.hasWrongFragment()) {
                        FragmentHost<HomeFragment> fragmentHost2 = this.activity.homeTab;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(fragmentHost2);
                        fragmentHost2.ensureFragment();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        boolean show = false;
        BaseApplication.AnalyticsLogger analyticsHelper = BaseApplication.analyticsHelper;
        Activity current = BaseApplication.getMainActivity();
        // The ad is preloaded only when the main activity exists and is neither finishing nor
        // destroyed.
        if (current != null && !current.isFinishing() && !current.isDestroyed()) {
            show = true;
        }
        if (show) {
            MainActivity mainActivity = BaseApplication.getMainActivity();
            if (mainActivity != null) {
                InterstitialAdManager interstitialAdManager = mainActivity.interstitialPolicy;
                if (interstitialAdManager != null) {
                    interstitialAdManager.ensureLoaded();
                }
            }
        }
        return true;
    }
}
