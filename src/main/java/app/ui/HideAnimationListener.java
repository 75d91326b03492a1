/*
 * Animation listener for the hint target's fade-out. When the animation ends it makes the owner's
 * hintTarget INVISIBLE, so the image stays hidden after the non-fill-after fade stops drawing it.
 * The start and repeat callbacks only check their argument.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final HintView owner;

    public HideAnimationListener(HintView hintView) {
        this.owner = hintView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        ImageView imageView = this.owner.hintTarget;
        // hintTarget must still be set when the animation ends, or the null check throws.
        Intrinsics.checkNotNull(imageView);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
