/*
 * Finishes the finger slide of the hint. When the translate animation ends, the finger is cleared
 * and hidden, the hint target is shown and the finger icon switches to the black finger drawable.
 * A runnable built from the owner is then posted to run 300 ms later. Each view is optional and
 * skipped when null.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import freemusic.player.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class HintAnimationListener implements Animation.AnimationListener {
    public final HintView owner;

    public HintAnimationListener(HintView hintView) {
        this.owner = hintView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        View view = this.owner.finger;
        if (view != null) {
            // The slide does not fill after, so hiding the finger keeps it from reappearing at its
            // start position.
            view.clearAnimation();
        }
        ImageView imageView = this.owner.finger;
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        ImageView imageView2 = this.owner.hintTarget;
        if (imageView2 != null) {
            imageView2.setVisibility(View.VISIBLE);
        }
        ImageView imageView3 = this.owner.fingerIcon;
        if (imageView3 != null) {
            imageView3.setImageResource(R.drawable.ic_finger_black_48dp);
        }
        HintView hintView = this.owner;
        Objects.requireNonNull(hintView);
        // new Handler() binds to the calling thread's looper, which here is the UI thread that
        // runs animation callbacks.
        new Handler().postDelayed(new androidx.activity.d_2(hintView, 7), 300L);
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
