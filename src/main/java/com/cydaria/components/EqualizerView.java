/*
 * Three-bar level indicator. The constructor reads the bar color and animation duration from XML,
 * inflates the bars, colors them and registers a layout listener on each bar. startAnimation and
 * collapseBars drive two lazily built AnimatorSets on the bars' scaleY: a looping set of fixed
 * keyframes, and a short set that drops every bar to 0.1. The two share state, since collapsing
 * pauses the looping set and a later start resumes it from where it paused instead of rebuilding
 * it.
 */
package com.cydaria.components;

import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import app.ui.EqualizerPivotListener;
import app.ui.EqualizerPivotListener2;
import app.ui.EqualizerPivotListener3;

import freemusic.player.R;

public final class EqualizerView extends LinearLayout {
  public AnimatorSet playingAnimatorSet;

  public AnimatorSet hidingAnimatorSet;

  public int barColor;

  public int animationDuration;

  public View bar2;

  public View bar3;

  public View bar1;

  public EqualizerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkNotNullParameter(context, "context");
    TypedArray typedArray =
        context.getTheme().obtainStyledAttributes(attributeSet,
        R.styleable.EqualizerView, 0, 0);
    Intrinsics.checkNotNullExpressionValue(typedArray, "context.theme.obtainStyl\u2026           0, 0\n        )");
    try {
      // Attribute index 1 is the color and index 0 the duration in milliseconds; the defaults
      // apply when the layout leaves them out.
      int color = typedArray.getInt(1, -16777216);
      this.barColor = color;
      int duration = typedArray.getInt(0, 3000);
      this.animationDuration = duration;
    } finally {
      // Recycled in finally so the styled attributes are released even if reading throws.
      typedArray.recycle();
    }
    // Passing this view with true makes the inflated bars children of this layout.
    LayoutInflater.from(this.getContext()).inflate(R.layout.view_equalizer, this, true);
    this.bar1 = this.findViewById(R.id.music_bar1);
    this.bar2 = this.findViewById(R.id.music_bar2);
    this.bar3 = this.findViewById(R.id.music_bar3);
    // A bar missing from view_equalizer is skipped here, but the checks below throw for it, so the
    // layout must contain all three ids.
    View firstBar = this.bar1;
    if (firstBar != null) {
      firstBar.setBackgroundColor(this.barColor);
    }
    View secondBar = this.bar2;
    if (secondBar != null) {
      secondBar.setBackgroundColor(this.barColor);
    }
    View thirdBar = this.bar3;
    if (thirdBar != null) {
      thirdBar.setBackgroundColor(this.barColor);
    }
    View firstBarChecked = this.bar1;
    Intrinsics.checkNotNull(firstBarChecked);
    // Each listener is given this view and runs on global layout, after the bars have been laid
    // out.
    firstBarChecked.getViewTreeObserver().addOnGlobalLayoutListener(new EqualizerPivotListener(this));
    View secondBarChecked = this.bar2;
    Intrinsics.checkNotNull(secondBarChecked);
    secondBarChecked.getViewTreeObserver().addOnGlobalLayoutListener(new EqualizerPivotListener2(this));
    View thirdBarChecked = this.bar3;
    Intrinsics.checkNotNull(thirdBarChecked);
    thirdBarChecked.getViewTreeObserver().addOnGlobalLayoutListener(new EqualizerPivotListener3(this));
  }

  /**
   * Builds and starts the looping set on the first call; later calls only resume it when paused,
   * so a running set is left alone and an ended one is not restarted.
   */
  public final void startAnimation() {
    Animator playing = this.playingAnimatorSet;
    if (playing == null) {
      // Each bar steps through 26 scaleY keyframes spread evenly over one duration, each bar with
      // its own sequence so the bars move out of step.
      ValueAnimator mus2 = ObjectAnimator.ofFloat(this.bar1, "scaleY", 0.2F, 0.3F, 0.4F, 0.1F, 0.3F, 0.4F, 0.6F, 1.0F, 0.7F, 0.2F, 0.4F, 0.9F, 0.7F, 0.6F, 0.1F, 0.3F, 0.1F, 0.4F, 0.1F, 0.8F, 0.7F, 0.9F, 1.0F, 0.8F, 0.6F, 0.4F);
      // A repeat count of -1 loops the bar without end.
      mus2.setRepeatCount(-1);
      ValueAnimator mus22 = ObjectAnimator.ofFloat(this.bar2, "scaleY", 0.2F, 0.5F, 1.0F, 0.5F, 0.3F, 0.1F, 0.2F, 0.3F, 0.5F, 0.1F, 0.6F, 0.5F, 0.3F, 0.7F, 0.8F, 0.9F, 0.3F, 0.1F, 0.5F, 0.3F, 0.6F, 1.0F, 0.6F, 0.7F, 0.4F, 0.1F);
      mus22.setRepeatCount(-1);
      ValueAnimator mus3 = ObjectAnimator.ofFloat(this.bar3, "scaleY", 0.6F, 0.3F, 0.2F, 0.5F, 0.7F, 1.0F, 0.6F, 0.5F, 1.0F, 0.5F, 0.6F, 0.7F, 0.2F, 0.3F, 0.1F, 0.5F, 0.4F, 0.6F, 0.7F, 0.1F, 0.4F, 0.3F, 0.1F, 0.4F, 0.3F, 0.7F);
      mus3.setRepeatCount(-1);
      this.playingAnimatorSet = new AnimatorSet();
      AnimatorSet animatorSet = this.playingAnimatorSet;
      animatorSet.playTogether(mus22, mus3, mus2);
      AnimatorSet animatorSet2 = this.playingAnimatorSet;
      Intrinsics.checkNotNull(animatorSet2);
      int duration = this.animationDuration;
      // The set's duration is applied to each child, so with the default of 3000 each bar's
      // keyframe list takes 3 seconds per loop.
      animatorSet2.setDuration(((long) duration));
      AnimatorSet interpolatedSet = this.playingAnimatorSet;
      Intrinsics.checkNotNull(interpolatedSet);
      // Linear timing keeps the spacing between keyframes even.
      interpolatedSet.setInterpolator(new LinearInterpolator());
      AnimatorSet startingSet = this.playingAnimatorSet;
      Intrinsics.checkNotNull(startingSet);
      startingSet.start();
    } else {
      Intrinsics.checkNotNull(playing);
      if (playing.isPaused()) {
        AnimatorSet pausedSet = this.playingAnimatorSet;
        Intrinsics.checkNotNull(pausedSet);
        pausedSet.resume();
      }
    }
  }

  /**
   * Pauses the looping set if it is running, then drops all bars to 0.1 over 200 ms; the hiding
   * set is built once and started again only when it is not already in progress.
   */
  public final void collapseBars() {
    Animator playing = this.playingAnimatorSet;
    if (playing != null) {
      Intrinsics.checkNotNull(playing);
      if (playing.isRunning()) {
        AnimatorSet runningSet = this.playingAnimatorSet;
        Intrinsics.checkNotNull(runningSet);
        if (runningSet.isStarted()) {
          AnimatorSet startedSet = this.playingAnimatorSet;
          Intrinsics.checkNotNull(startedSet);
          startedSet.pause();
        }
      }
    }
    Animator hiding = this.hidingAnimatorSet;
    if (hiding == null) {
      // With one value given, 0.1 is the target and the start is read from the bar's current
      // scale, so bars fall from wherever the loop paused.
      ValueAnimator mus1 = ObjectAnimator.ofFloat(this.bar1, "scaleY", 0.1F);
      ValueAnimator mus2 = ObjectAnimator.ofFloat(this.bar2, "scaleY", 0.1F);
      ValueAnimator mus3 = ObjectAnimator.ofFloat(this.bar3, "scaleY", 0.1F);
      this.hidingAnimatorSet = new AnimatorSet();
      AnimatorSet animatorSet = this.hidingAnimatorSet;
      animatorSet.playTogether(mus3, mus2, mus1);
      AnimatorSet animatorSet2 = this.hidingAnimatorSet;
      Intrinsics.checkNotNull(animatorSet2);
      animatorSet2.setDuration(((long) 200));
      AnimatorSet startingSet = this.hidingAnimatorSet;
      Intrinsics.checkNotNull(startingSet);
      startingSet.start();
    } else {
      Intrinsics.checkNotNull(hiding);
      if (!hiding.isStarted()) {
        AnimatorSet stoppedSet = this.hidingAnimatorSet;
        Intrinsics.checkNotNull(stoppedSet);
        stoppedSet.start();
      }
    }
  }
}
