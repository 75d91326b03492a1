package com.cydaria.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.ui.listeners.AnimationListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The tap ripple of the double-tap overlay: a circle that grows from the tap point, clipped to
 * the half of the view (left or right) that was tapped, over a tinted half background.
 */
public class CircleClipTapView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shapePath = new Path();
    private float arcSize = 80f;
    private float centerX;
    private float centerY;
    private float radius;
    private boolean isLeft = true;
    /** Set while resetAnimation ends the running animation, so its end action is not run. */
    public boolean cancelled;
    /** Run when a ripple animation ends on its own. */
    public Function0<?> performAtEnd = () -> Unit.INSTANCE;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public CircleClipTapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.FILL);
        circlePaint.setStyle(Paint.Style.FILL);
        setVisibility(View.INVISIBLE);
        animator.setDuration(650L);
        animator.addUpdateListener(a -> {
            float max = Math.max(getWidth(), getHeight()) * 0.5f;
            radius = max * (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimationListener(this, 1));
    }

    public long getAnimationDuration() {
        return animator.getDuration();
    }

    public void setAnimationDuration(long duration) {
        animator.setDuration(duration);
    }

    public float getArcSize() {
        return arcSize;
    }

    public void setArcSize(float arcSize) {
        this.arcSize = arcSize;
        updatePathShape();
    }

    public int getCircleBackgroundColor() {
        return backgroundPaint.getColor();
    }

    public void setCircleBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public int getCircleColor() {
        return circlePaint.getColor();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
    }

    public void setPerformAtEnd(Function0<?> action) {
        performAtEnd = action;
    }

    /** Moves the ripple centre; a tap on the other half switches the clipped side. */
    public void updatePosition(float x, float y) {
        boolean left = x <= getWidth() / 2f;
        centerX = x;
        centerY = y;
        if (left != isLeft) {
            isLeft = left;
            updatePathShape();
        }
    }

    /** Ends the running ripple without its end action, runs body, then starts a new ripple. */
    public void resetAnimation(Function0<?> body) {
        cancelled = true;
        animator.end();
        body.invoke();
        cancelled = false;
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePathShape();
    }

    private void updatePathShape() {
        float halfWidth = getWidth() * 0.5f;
        float h = getHeight();
        shapePath.reset();
        float w = isLeft ? 0f : getWidth();
        float f = isLeft ? 1f : -1f;
        shapePath.moveTo(w, 0f);
        shapePath.lineTo(f * (halfWidth - arcSize) + w, 0f);
        shapePath.quadTo(f * (halfWidth + arcSize) + w, h / 2f, f * (halfWidth - arcSize) + w, h);
        shapePath.lineTo(w, h);
        shapePath.close();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipPath(shapePath);
        canvas.drawPath(shapePath, backgroundPaint);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        canvas.restore();
    }
}
