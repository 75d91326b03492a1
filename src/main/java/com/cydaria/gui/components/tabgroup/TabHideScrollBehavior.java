/*
 * Slides a floating action button down in step with an AppBarLayout as it scrolls.
 * CoordinatorLayout asks layoutDependsOn whether the button follows a sibling, then calls
 * onDependentViewChanged whenever that sibling changes. There the translation is set from the app
 * bar's offset, scaled by the action bar height that the constructor reads once.
 */
package com.cydaria.gui.components.tabgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import freemusic.player.R;

public class TabHideScrollBehavior extends FloatingActionButton.Behavior {

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return dependsOnAppBar(parent, (FloatingActionButton) child, dependency);
	}

	private int actionBarSize;

	public TabHideScrollBehavior(Context context, AttributeSet attrs) {
		actionBarSize = getActionBarSize(context);
	}

	public boolean dependsOnAppBar(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
		return super.layoutDependsOn(parent, child, dependency)
				|| dependency instanceof AppBarLayout;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
		boolean superResult = super.onDependentViewChanged(parent, child, dependency);
		if(dependency instanceof AppBarLayout) {
			int margin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
			// A scrolled-up app bar has a negative y, so the product is positive and moves the
			// button down; e.g. height 56, margin 16, bar size 56 and y -28 give -(72)*(-0.5) = 36
			// pixels, half of the 72 needed to hide it.
			float transY = -(child.getHeight() + margin) * (dependency.getY() / actionBarSize);
			child.setTranslationY(transY);
		}
		return superResult;
	}

	public static int getActionBarSize(Context context) {
		// getDimension falls back to 0 when the theme lacks actionBarSize, and recycle frees the
		// TypedArray after the single read.
		TypedArray toolbarAttr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
		int size = (int) toolbarAttr.getDimension(0, 0);
		toolbarAttr.recycle();
		return size;
	}
}
