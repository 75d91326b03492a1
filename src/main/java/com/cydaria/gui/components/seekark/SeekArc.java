package com.cydaria.gui.components.seekark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: the progress is shown as an arc swept from the start angle and is set by
 * touching or dragging along the circle.
 */
public class SeekArc extends View {

    /** Told of progress changes and of the start and end of a touch drag. */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress;
    private int arcRotation;
    private int startAngle;
    private int sweepAngle = 360;
    private boolean clockwise = true;
    private boolean touchInSide = true;
    private float arcRadius;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setTouchInSide(boolean touchInSide) {
        this.touchInSide = touchInSide;
    }

    public void setArcRotation(int rotation) {
        arcRotation = rotation;
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        if (progress > max) progress = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    private void updateProgress(int value, boolean fromUser) {
        if (value < 0) value = 0;
        if (value > max) value = max;
        progress = value;
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int size = Math.min(w, h);
        float pad = progressPaint.getStrokeWidth() + Math.max(getPaddingLeft(), getPaddingTop());
        arcRadius = size / 2f - pad;
        float left = w / 2f - arcRadius;
        float top = h / 2f - arcRadius;
        arcRect.set(left, top, left + 2 * arcRadius, top + 2 * arcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angle 0 points up, as on a clock face.
        float arcStart = startAngle + arcRotation - 90;
        float progressSweep = max > 0 ? (float) progress / max * sweepAngle : 0f;
        if (!clockwise) {
            canvas.save();
            canvas.scale(-1f, 1f, arcRect.centerX(), arcRect.centerY());
        }
        canvas.drawArc(arcRect, arcStart, sweepAngle, false, arcPaint);
        canvas.drawArc(arcRect, arcStart, progressSweep, false, progressPaint);
        if (!clockwise) {
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!touchInSide && isInside(event.getX(), event.getY())) return false;
                if (listener != null) listener.onStartTrackingTouch();
                getParent().requestDisallowInterceptTouchEvent(true);
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch();
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isInside(float x, float y) {
        float dx = x - arcRect.centerX();
        float dy = y - arcRect.centerY();
        float inner = arcRadius / 4f;
        return dx * dx + dy * dy < inner * inner;
    }

    private void updateOnTouch(MotionEvent event) {
        setPressed(true);
        float dx = event.getX() - arcRect.centerX();
        float dy = event.getY() - arcRect.centerY();
        if (!clockwise) dx = -dx;
        // Degrees from the top, clockwise, then relative to the arc's start.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) angle += 360;
        angle -= startAngle + arcRotation;
        while (angle < 0) angle += 360;
        while (angle >= 360) angle -= 360;
        if (angle > sweepAngle || sweepAngle <= 0) return;
        updateProgress((int) Math.round(angle / sweepAngle * max), true);
    }
}
