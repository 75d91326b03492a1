/*
 * Base activity for a tabbed screen, in which subclasses supply the tab count and the fragments,
 * and optionally titles, icons and a bottom view. onCreate checks that the title and icon arrays
 * match the count, then inflates the layout and attaches a ViewPager whose adapter calls
 * createFragment. It then builds the caption row before applying texts and icons, and adds the
 * bottom view. Swiping updates the caption highlight and the static selectedPage, and tapping a
 * caption moves the pager through TabCaptionLayout.
 */
package com.cydaria.components.tabactivity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import freemusic.player.R;

public abstract class TabFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    protected TabPagerAdapter pagerAdapter;
    protected ViewPager viewPager;
    /**
     * Static, so the value is shared by every instance and subclass; it is written in
     * onPageSelected.
     */
    protected static int selectedPage;
    protected TabCaptionLayout captionLayout;
    protected LinearLayout bottomBar;
    private int tabCount = 0;
    /**
     * Read in onCreate, so a subclass must change it before calling super.onCreate.
     */
    protected int offscreenPageLimit = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These hooks run inside super.onCreate, so they cannot depend on state that a subclass
        // sets after that call.
        tabCount = getTabCount();
        String[] captionTexts = getTabTitles();
        int[] captionIcons = getTabIcons();

        // && binds tighter than ||, so the check throws only if a supplied array has the wrong
        // length, and null arrays are skipped; for example, tabCount 3 with two titles throws.
        if(captionTexts != null && tabCount != captionTexts.length || captionIcons != null && tabCount != captionIcons.length) {
            throw new RuntimeException("Wrong Tab initialisation");
        }


        // The layout is inflated without a parent and only becomes the content view at the end of
        // onCreate.
        RelativeLayout content = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_fragments_activity, null);
        captionLayout = (TabCaptionLayout) content.findViewById(R.id.tab_caption);
        bottomBar = (LinearLayout) content.findViewById(R.id.tab_bottom_bar);


        viewPager = (ViewPager) content.findViewById(R.id.tab_pager);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);


        // Captions must exist before texts and icons are applied, because setCaptionTexts and
        // setCaptionIcons ignore arrays whose length differs from the caption count.
        captionLayout.setTabCount(tabCount);
        // Lets caption clicks move the pager.
        captionLayout.setViewPager(viewPager);
        if (captionIcons != null) {
            captionLayout.setCaptionIcons(captionIcons);
        }
        if (captionTexts != null) {
            captionLayout.setCaptionTexts(captionTexts);
        }

        View holdersLayout =  createBottomView();
        if(holdersLayout != null) {
            bottomBar.addView(holdersLayout);
        }

        setContentView(content);
    }

    protected String[] getTabTitles() {
        return null;
    }

    protected int[] getTabIcons() {
        return null;
    }

    protected View createBottomView() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            captionLayout.relayout();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted caption in step with swipes.
        captionLayout.selectTab(position);
        TabFragmentActivity.selectedPage = position;
    }

    /**
     * Highlights the caption of the given tab.
     * @param page must be zero-indexed
     */
    public void selectTab(int page) {
        // Out-of-range pages are ignored; the highlight changes but the pager does not move.
        if(page >= 0 && page < tabCount) {
            captionLayout.selectTab(page);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Uses the count read once in onCreate.
            return tabCount;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position exists
            // yet, so createFragment must return a new fragment.
            return createFragment(i);
        }

    }

    protected abstract int getTabCount();
    protected abstract Fragment createFragment(int position);
}
