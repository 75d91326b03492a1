package com.cydaria.gui.equalizer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui.listeners.AnimationListener
import listeners.GalleryItemSelectedListener
import kotlin.math.abs
import kotlin.math.ln

/**
 * The equalizer's band curve: one point per band at its centre frequency (log scale), its level
 * in dB between [minDb] and [maxDb]. A band is set by dragging it; [setBands] moves the curve to
 * new levels with an animation.
 */
class EqSurface(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var centerFreqs = FloatArray(0)
    var minDb = -15f
    var maxDb = 15f

    /** Told when the user has dragged a band. */
    var bandChangeListener: GalleryItemSelectedListener? = null

    /** Levels shown now (dB); during an animation they move toward [targetValues]. */
    var currentValues = FloatArray(0)
    var targetValues = FloatArray(0)

    /** The levels of the bands (dB); the same array as [currentValues]. */
    val bandLevels: FloatArray
        get() = currentValues

    /** Alpha of the curve's fill: dimmed while an animation runs. */
    var alphaLevel = 140
    var animator: ValueAnimator? = null

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val gridPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
    }
    private var dragBand = -1

    /** Sets the bands' centre frequencies (kHz); the levels are reset to 0 dB when the count changes. */
    fun setCenterFreqs(freqs: FloatArray) {
        centerFreqs = freqs
        if (currentValues.size != freqs.size) {
            currentValues = FloatArray(freqs.size)
            targetValues = FloatArray(freqs.size)
        }
        invalidate()
    }

    /** Moves the curve to the given levels (dB) with an animation. */
    fun setBands(levels: FloatArray) {
        animator?.cancel()
        val start = currentValues.copyOf()
        val target = FloatArray(start.size) { if (it < levels.size) levels[it] else 0f }
        targetValues = target
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 300L
        anim.addUpdateListener {
            val t = it.animatedValue as Float
            currentValues = FloatArray(start.size) { i -> start[i] + (target[i] - start[i]) * t }
            invalidate()
        }
        anim.addListener(AnimationListener(this, 0))
        animator = anim
        anim.start()
    }

    private fun xOf(band: Int): Float {
        val n = centerFreqs.size
        if (n < 2) return width / 2f
        val lo = ln(centerFreqs[0].coerceAtLeast(0.001f))
        val hi = ln(centerFreqs[n - 1].coerceAtLeast(0.002f))
        val f = ln(centerFreqs[band].coerceAtLeast(0.001f))
        val pad = width * 0.05f
        return if (hi <= lo) pad + (width - 2 * pad) * band / (n - 1)
        else pad + (width - 2 * pad) * (f - lo) / (hi - lo)
    }

    private fun yOf(db: Float): Float {
        val range = maxDb - minDb
        if (range <= 0f) return height / 2f
        return height * (1f - (db - minDb) / range)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(0f, yOf(0f), width.toFloat(), yOf(0f), gridPaint)
        val n = minOf(centerFreqs.size, currentValues.size)
        if (n == 0) return
        val path = Path()
        path.moveTo(xOf(0), yOf(currentValues[0]))
        for (i in 1 until n) path.lineTo(xOf(i), yOf(currentValues[i]))
        val fill = Path(path)
        fill.lineTo(xOf(n - 1), height.toFloat())
        fill.lineTo(xOf(0), height.toFloat())
        fill.close()
        fillPaint.alpha = alphaLevel
        canvas.drawPath(fill, fillPaint)
        canvas.drawPath(path, linePaint)
        for (i in 0 until n) canvas.drawCircle(xOf(i), yOf(currentValues[i]), linePaint.strokeWidth * 2, linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || currentValues.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                var best = 0
                for (i in currentValues.indices) {
                    if (abs(xOf(i) - event.x) < abs(xOf(best) - event.x)) best = i
                }
                dragBand = best
                parent?.requestDisallowInterceptTouchEvent(true)
                setLevelAt(event.y)
            }
            MotionEvent.ACTION_MOVE -> setLevelAt(event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragBand >= 0) {
                    setLevelAt(event.y)
                    dragBand = -1
                    bandChangeListener?.onBandsChanged()
                }
            }
            else -> return false
        }
        return true
    }

    private fun setLevelAt(y: Float) {
        if (dragBand !in currentValues.indices || height == 0) return
        animator?.cancel()
        val db = maxDb - (maxDb - minDb) * (y / height)
        currentValues[dragBand] = db.coerceIn(minDb, maxDb)
        invalidate()
    }
}
