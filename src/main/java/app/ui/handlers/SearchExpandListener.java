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
        a8.i_2.f(item, "item");
        ViewPager viewPager = this.activity.viewPager;
        a8.i_2.c(viewPager);
        // Index 0 of getTabPositions is taken as the home tab position.
        if (viewPager.getCurrentItem() == AppHolder.getApp().getTabPositions()[0]) {
            Fragment fragment = this.activity.homeTab;
            if (fragment != null) {
                a8.i_2.c(fragment);
                if (fragment.n() != null) {
                    FragmentHost<HomeFragment> fragmentHost = this.activity.homeTab;
                    a8.i_2.c(fragmentHost);
                    // Restores the home fragment only if something else replaced it in the host.
                    if (fragmentHost.hasWrongFragment()) {
                        FragmentHost<HomeFragment> fragmentHost2 = this.activity.homeTab;
                        a8.i_2.c(fragmentHost2);
                        fragmentHost2.ensureFragment();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        a8.i_2.f(item, "item");
        boolean show = false;
        BaseApplication.AnalyticsLogger analyticsHelper = BaseApplication.analyticsHelper;
        Activity current = BaseApplication.getMainActivity();
        // The ad load is only tried for a live main activity. Expansion is allowed either way.
        if (current != null && !current.isFinishing() && !current.isDestroyed()) {
            show = true;
        }
        if (show) {
            MainActivity mainActivity = BaseApplication.getMainActivity();
            if (mainActivity != null) {
                InterstitialAdManager interstitialAdManager = mainActivity.interstitialPolicy;
                if (interstitialAdManager != null) {
                    interstitialAdManager.tryLoad();
                }
            }
        }
        return true;
    }
}
