/*
 * One-shot layout listener that anchors the first equalizer bar's vertical pivot at its bottom
 * edge once the bar has been measured, and then unregisters itself.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.cydaria.components.EqualizerView;

import kotlin.jvm.internal.Intrinsics;

public final class EqualizerPivotListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EqualizerView view;

    public EqualizerPivotListener(EqualizerView equalizerView) {
        this.view = equalizerView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View view = this.view.bar1;
        Intrinsics.checkNotNull(view);
        // Before layout the height is 0, so the listener stays registered and waits for a later
        // layout pass.
        if (view.getHeight() > 0) {
            View view2 = this.view.bar1;
            Intrinsics.checkNotNull(view2);
            View view3 = this.view.bar1;
            Intrinsics.checkNotNull(view3);
            // A pivot Y equal to the height puts the pivot at the bottom, so scaling on Y keeps
            // the bar's base fixed.
            view2.setPivotY(view3.getHeight());
            View view4 = this.view.bar1;
            Intrinsics.checkNotNull(view4);
            // The listener is removed only after the pivot is set, so later layouts do not run it
            // again.
            view4.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
