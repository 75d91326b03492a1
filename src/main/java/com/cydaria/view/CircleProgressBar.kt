package com.cydaria.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import freemusic.player.R

/**
 * Draws a faint full ring and, on top, a clockwise arc from the top whose sweep is proportional to
 * progress.
 */
class CircleProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var maxValue = 100
    private var minValue = 0
    private var progressValue = 0f
    private var strokeWidthValue = 4f
    /**
     * Canvas angles start at 3 o'clock, so -90 starts the arc at 12 o'clock.
     */
    private val startAngle = -90
    private var colorValue = Color.DKGRAY

    private var arcBounds = RectF()

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The colour of the progress.
     *
     * @param color the color that will be set for the progress arc.
     */
    var color: Int
        get() = colorValue
        set(color) {
            colorValue = color

            // the background and progress use the same colour so that it looks natural
            // no matter where the progress is drawn from on the background.
            // we use lower alpha on the background progress arc.
            trackPaint.color = Color.argb(Math.round(Color.alpha(color) * 0.3f), Color.red(color), Color.green(color), Color.blue(color))
            progressPaint.color = color

            invalidate()
            requestLayout()
        }

    var maxVal: Int
        get() = maxValue
        set(maxVal) {
            maxValue = maxVal
            // The sweep divides by maxValue only. Changing minVal redraws but does not shift the
            // arc.
            invalidate()
        }

    var minVal: Int
        get() = minValue
        set(minVal) {
            minValue = minVal
            invalidate()
        }

    var progress: Float
        get() = progressValue
        set(progress) {
            progressValue = progress
            // Redraw only; the measured size does not depend on progress.
            invalidate()
        }

    /**
     * The width of the stroke of the progress bars.
     *
     * @param width width in pixels
     */
    var strokeWidth: Float
        get() = strokeWidthValue
        set(width) {
            strokeWidthValue = width

            trackPaint.strokeWidth = width
            progressPaint.strokeWidth = width

            invalidate()
            // Arc bounds are inset by half the stroke in onMeasure, so a new width needs a new
            // layout pass.
            requestLayout()
        }

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)

        try {
            // Each default is the field's current value, so an absent attribute keeps the built-in
            // default. The finally block recycles the array even if a read throws.
            strokeWidthValue = array.getDimension(3, strokeWidthValue)
            progressValue = array.getFloat(0, progressValue)
            colorValue = array.getInt(4, colorValue)
            minValue = array.getInt(2, minValue)
            maxValue = array.getInt(1, maxValue)
        } finally {
            array.recycle()
        }

        // Same 30% alpha as the color setter. For example, an opaque colour with alpha 255 gives
        // round(76.5) = 77.
        trackPaint.color = Color.argb(Math.round(Color.alpha(colorValue) * 0.3f), Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue))
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = strokeWidthValue

        progressPaint.color = colorValue
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidthValue
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // draw the underlying empty circle.
        canvas.drawOval(arcBounds, trackPaint)

        // draw the progress onto the canvas.
        val amount = 360 * progressValue / maxValue
        canvas.drawArc(arcBounds, startAngle.toFloat(), amount, false, progressPaint)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val defaultWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The view is always square, sized to the smaller of the two dimensions.
        val size = Math.min(defaultWidth, defaultHeight)

        setMeasuredDimension(size, size)

        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view. For example, size 100 with stroke 4 gives bounds 2..98.
        val offset = strokeWidthValue / 2
        arcBounds.set(offset, offset, size - offset, size - offset)
    }

    /**
     * Sets the value of the progress bar with an animation.
     *
     * @param value the value that the progress will take.
     */
    fun setProgressWithAnimation(value: Float) {
        // Animates through the `progress` property by name; renaming that property stops the
        // animation. With one value, it starts from the current getter value.
        val animation = ObjectAnimator.ofFloat(this, "progress", value)
        animation.setDuration(1500)
        animation.setInterpolator(DecelerateInterpolator())
        animation.start()
    }
}
