package app.ui.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cydaria.MainActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Only selection is handled; the other two callbacks do nothing.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    @Override
    public final void b(TabLayout.Tab tab) {
        ViewPager viewPager = activity.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.d);
        }
        activity.supportInvalidateOptionsMenu();
        // Storage permission is requested only when the tab at index 2 is selected and the
        // permission is not yet granted.
        if (tab.d == AppHolder.getInstance().getTabPositions()[2]) {
            if (a0.a_2.a(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestStoragePermissions(activity);
            }
        }
        if (tab.d == AppHolder.getInstance().getTabPositions()[9]) {
            View view = activity.toolbar;
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) (view != null ? view.getLayoutParams() : null);
            if (params != null) {
                // 0 clears the scroll flags, so the toolbar stays fixed on the tab at index 9.
                // Every other tab gets 5.
                params.a = 0;
            }
        } else {
            View view = activity.toolbar;
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) (view != null ? view.getLayoutParams() : null);
            if (params != null) {
                // scroll | enter always
                params.a = 5;
            }
        }
    }

    public TabSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(TabLayout.Tab tab) {
    }

    @Override
    public final void c(TabLayout.Tab tab) {
    }
}
