/*
 * Runnable that drives one step of the hint animation, selected by kind, using view fields of the
 * shared HintView. Kind 0 stores the finger-to-target distance in slideX, slides the finger and
 * hands off to HintAnimationListener. Any other kind fades the hint target out and hands off to
 * HideAnimationListener.
 */
package app.ui;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import kotlin.jvm.internal.Intrinsics;

public final class HintAnimationRunner implements Runnable {
    public final int kind;
    public final HintView owner;

    public HintAnimationRunner(HintView hintView, int i) {
        this.kind = i;
        this.owner = hintView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        HintView hintView = this.owner;
        switch (i) {
            case 0:
                // slide the finger towards the hint target
                Intrinsics.checkNotNullParameter(hintView, "this$0");
                View view = hintView.hintTarget;
                // A missing view counts as x = 0, so slideX is the horizontal gap from finger to
                // target. For example, a target at 300 and a finger at 120 give 180.
                float x = view != null ? view.getX() : 0.0f;
                View view2 = hintView.finger;
                hintView.slideX = (int) (x - (view2 != null ? view2.getX() : 0.0f));
                // In that example the finger moves 180 px right and 80 px up over 600 ms,
                // accelerating. Without fill-after it returns to its start once done.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, hintView.slideX, 0.0f, -80.0f);
                translateAnimation.setInterpolator(new AccelerateInterpolator());
                translateAnimation.setDuration(600L);
                translateAnimation.setFillAfter(false);
                translateAnimation.setAnimationListener(new HintAnimationListener(hintView));
                View view3 = hintView.finger;
                if (view3 != null) {
                    view3.startAnimation(translateAnimation);
                    return;
                }
                return;
            default:
                // fade the hint target out
                Intrinsics.checkNotNullParameter(hintView, "this$0");
                // Fades from fully opaque to transparent over 1000 ms. With a repeat count of 0 it
                // plays once, so the reverse repeat mode has no effect.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(1000);
                alphaAnimation.setRepeatCount(0);
                alphaAnimation.setRepeatMode(2);
                alphaAnimation.setAnimationListener(new HideAnimationListener(hintView));
                View hintTarget = hintView.hintTarget;
                // Unlike kind 0, a missing hintTarget here throws instead of being skipped.
                Intrinsics.checkNotNull(hintTarget);
                hintTarget.startAnimation(alphaAnimation);
                return;
        }
    }
}
