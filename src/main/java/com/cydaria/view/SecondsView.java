package com.cydaria.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.seek.SecondsFeedbackAction;

/**
 * The seconds counter of the double-tap overlay: three arrow icons that light up in turn and the
 * number of seconds the pending seek covers.
 */
public class SecondsView extends ConstraintLayout {

    public final ImageView leftView;
    public final ImageView centerView;
    public final ImageView rightView;
    private final LinearLayout iconRow;
    private final TextView textView;
    /** The five fade phases, built by SecondsFeedbackAction kinds 0-4. */
    public final ValueAnimator[] animators = new ValueAnimator[5];

    private long cycleDuration = 750L;
    private int seconds;
    private boolean forward = true;
    private int icon;
    private boolean running;

    public SecondsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        iconRow = new LinearLayout(context);
        iconRow.setOrientation(LinearLayout.HORIZONTAL);
        leftView = new ImageView(context);
        centerView = new ImageView(context);
        rightView = new ImageView(context);
        iconRow.addView(leftView);
        iconRow.addView(centerView);
        iconRow.addView(rightView);
        textView = new TextView(context);
        column.addView(iconRow);
        column.addView(textView);
        addView(column);
        for (int i = 0; i < animators.length; i++) {
            animators[i] = (ValueAnimator) new SecondsFeedbackAction(this, i).invoke();
        }
        reset();
    }

    public TextView getTextView() {
        return textView;
    }

    public long getCycleDuration() {
        return cycleDuration;
    }

    public void setCycleDuration(long duration) {
        for (ValueAnimator animator : animators) {
            animator.setDuration(duration / 5);
        }
        cycleDuration = duration;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        textView.setText(Math.abs(seconds) + " s");
        this.seconds = seconds;
    }

    public boolean isForward() {
        return forward;
    }

    /** Backward turns the arrows round. */
    public void setForward(boolean forward) {
        iconRow.setRotation(forward ? 0f : 180f);
        this.forward = forward;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        if (icon > 0) {
            leftView.setImageResource(icon);
            centerView.setImageResource(icon);
            rightView.setImageResource(icon);
        }
        this.icon = icon;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the icon cycle from its first phase. */
    public void start() {
        stop();
        running = true;
        animators[1].start();
    }

    /** Ends the icon cycle and dims the icons. */
    public void stop() {
        running = false;
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        reset();
    }

    /** Dims all three icons. */
    public void reset() {
        leftView.setAlpha(0f);
        centerView.setAlpha(0f);
        rightView.setAlpha(0f);
    }
}
