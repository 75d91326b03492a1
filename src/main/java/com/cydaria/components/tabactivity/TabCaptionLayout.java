/*
 * Lays out a centred row of TabCaptionView captions, one for each pager tab, and sizes them from
 * the screen width. Each caption is created with its index, and that index is used for both
 * selection and navigation. Clicking a caption highlights it and moves the ViewPager to that
 * index. selectTab marks the caption with the matching index as selected and clears the others,
 * and relayout recomputes sizes after the screen width changes.
 */
package com.cydaria.components.tabactivity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabCaptionLayout extends LinearLayout implements View.OnClickListener {
    private int screenWidth;
    private int tabWidth;
    private int tabPadding;
    /**
     * Holds the captions in index order, the same order in which they are added as child views.
     */
    private ArrayList<TabCaptionView> captions = new ArrayList<TabCaptionView>();
    private int tabCount = 0;
    private ViewPager viewPager;

    /**
     * Builds the captions at once; the XML constructor leaves tabCount at 0 and creates no
     * captions until setTabCount is called.
     */
    TabCaptionLayout(Context context, int tabCount, ViewPager viewPager) {
        super(context);
        this.tabCount = tabCount;
        this.viewPager = viewPager;
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buildCaptions();
    }

    public TabCaptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void buildCaptions() {
        measureTabs();
        for(int i = 0; i < tabCount; i++) {
            TabCaptionView captionView = new TabCaptionView(getContext(), i);
            captionView.setOnClickListener(this);
            captionView.setWidths(tabWidth, tabPadding);
            captions.add(captionView);
            addView(captionView);
        }
        // The first tab starts out selected.
        selectTab(0);
    }

    void setTabCount(int tabCount) {
        this.tabCount = tabCount;
        buildCaptions();
    }

    void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Arrays whose length differs from the number of captions are ignored without any error.
     */
    void setCaptionTexts(String[] captions) {
        if(captions.length == this.captions.size()) {
            for(int i = 0; i < this.captions.size(); i++) {
                this.captions.get(i).setCaptionText(captions[i]);
            }
        }
    }

    void setCaptionIcons(int[] captions) {
        if(captions.length == this.captions.size()) {
            for(int i = 0; i < this.captions.size(); i++) {
                this.captions.get(i).setCaptionIcon(captions[i]);
            }
        }
    }

    void selectTab(int i) {
        for(TabCaptionView captionView: captions) {
            // An index that matches no caption clears the selection of every caption.
            if(i == captionView.getPosition()) {
                captionView.setSelected(true);
            } else {
                captionView.setSelected(false);
            }
        }
    }

    private void measureTabs() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Example at 1080 px wide: with 3 tabs, tabWidth = 1080/4 + 20 = 290 and tabPadding = 1080
        // - 580 = 500; with 4 tabs, tabWidth = 216 and tabPadding = 432.
        if(tabCount == 3) {
            tabWidth = screenWidth / (tabCount + 1) + 20;
            tabPadding = screenWidth - tabWidth * 2;
        } else {
            tabWidth = screenWidth / (tabCount + 1);
            tabPadding = tabWidth * 2;
        }
    }

    void relayout() {
        // Reads the current screen width again, so the sizes follow a rotation.
        measureTabs();
        for(TabCaptionView captionView: captions) {
            captionView.setWidths(tabWidth, tabPadding);
        }
    }

    @Override
    public void onClick(View view) {
        // viewPager must have been set by this point; on a layout built from XML it stays null
        // until setViewPager is called, and a click would then throw.
        if(view instanceof TabCaptionView) {
            int tab = ((TabCaptionView)view).getPosition();
            selectTab(tab);
            viewPager.setCurrentItem(tab);
        }
    }

}
