/*
 * Keeps the ViewPager and the toolbar in step with the selected tab. Tab positions come from a
 * shared table, so the checks compare against its slot 2 and slot 9 rather than against fixed
 * indexes. Unselect and reselect events are ignored.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cydaria.MainActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ViewPager viewPager = activity.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.getPosition());
        }
        // Rebuilds the options menu so that it can change with the tab.
        activity.supportInvalidateOptionsMenu();
        if (tab.getPosition() == AppHolder.getInstance().getTabPositions()[2]) {
            // Storage permission is requested only on the slot-2 tab, and only while it is not yet
            // granted.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestStoragePermissions(activity);
            }
        }
        if (tab.getPosition() == AppHolder.getInstance().getTabPositions()[9]) {
            View view = activity.toolbar;
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) (view != null ? view.getLayoutParams() : null);
            if (params != null) {
                // Flags 0 keep the toolbar fixed on the slot-9 tab; every other tab lets it
                // scroll.
                params.setScrollFlags(0);
            }
        } else {
            View view = activity.toolbar;
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) (view != null ? view.getLayoutParams() : null);
            if (params != null) {
                // scroll | enter always
                params.setScrollFlags(5);
            }
        }
    }

    public TabSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
