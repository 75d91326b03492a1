/*
 * Builds a splash carousel by inflating a layout that holds a ViewPager and a TabLayout, attaching
 * a CarouselPagerAdapter to the pager and linking the tab dots to it. The page count comes from a
 * typed-array resource named in the view's XML attribute, read once during construction.
 */
package com.cydaria.components.slidingpage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import freemusic.player.R
import app.carousel.CarouselPagerAdapter

class SlidingSplashView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var pager: ViewPager?
    var count = 0
        private set
    val pagerAdapter: CarouselPagerAdapter

    val viewPager: ViewPager?
        get() = pager

    init {
        LayoutInflater.from(context).inflate(R.layout.sliding_splash_view, this)
        pager = findViewById<View>(R.id.pager_splash) as ViewPager?
        pagerAdapter = CarouselPagerAdapter(getContext())
        // Reads the resource ids listed in the styled attribute; only their count is kept
        var resIds: IntArray?
        if (!isInEditMode && attrs != null) {
            val attributes = context.obtainStyledAttributes(
                attrs, R.styleable.SlidingSplashView, 0,
                0
            )
            // Index 0 is the first attribute of the SlidingSplashView styleable; a result of 0
            // means the attribute is absent, which leaves count at 0.
            val resId = attributes.getResourceId(0, 0)
            if (resId != 0) {
                val drawables = getContext().resources.obtainTypedArray(resId)
                count = drawables.length()
                resIds = IntArray(count)
                for (i in resIds!!.indices) {
                    resIds[i] = drawables.getResourceId(
                        i,
                        0
                    )
                }
                drawables.recycle()
            }
            // Both typed arrays are pooled and must be recycled after reading.
            attributes.recycle()
        }
        pager?.adapter = pagerAdapter
        // The layout must contain tabDots, because the non-null cast throws otherwise.
        val indicator = findViewById<View>(R.id.tabDots) as TabLayout
        // The false flag stops the dots from being rebuilt automatically when the adapter's data
        // changes.
        indicator.setupWithViewPager(pager, false)
    }
}
