/*
 * Draws a half ring over the top of a square fitted to the view: first a grey track, then a bar
 * whose sweep follows the value's place between min and max, then an optional dot. The setters
 * store their input and invalidate. onDraw rebuilds the geometry and the gradient from that state
 * each time.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

/**
 * The results gauge (QuizResultsRenderer's calls; ResultCardBinding names it too): a half ring
 * whose bar runs from min to the score, coloured from primaryPaint's colour to secondaryPaint's, over a grey track, with a dot
 * at the community score (dotPercentage, on the same 0..max scale) when the dot is visible.
 */
class GaugeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val stroke = 12f * resources.displayMetrics.density

    val primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = Color.LTGRAY
    }
    private val barPaint = Paint(trackPaint)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val arc = RectF()

    private var min = 0f
    private var value = 0f
    private var max = 1f
    private var dotPercentage = 0f
    private var dotIsVisible = false

    fun setValues(min: Float, value: Float, max: Float) {
        this.min = min
        // Kotlin's coerceIn throws when min exceeds max, so callers must pass min no greater than
        // max; the value is clamped into that range.
        this.value = value.coerceIn(min, max)
        this.max = max
        invalidate()
    }

    fun setDotPercentage(percentage: Float) {
        dotPercentage = percentage
        invalidate()
    }

    fun setDotIsVisible(visible: Boolean) {
        dotIsVisible = visible
        invalidate()
    }

    /**
     * With min 0 and max 100, 75 gives 0.75, a 135 degree sweep; when max is not above min the
     * result is 0.
     */
    private fun fraction(of: Float) = if (max > min) ((of - min) / (max - min)).coerceIn(0f, 1f) else 0f

    override fun onDraw(canvas: Canvas) {
        // At width 200, height 80 and stroke 12 the diameter is 148, centred at y 80, so the
        // stroke's top edge touches y 0.
        val size = minOf(width.toFloat(), height * 2f) - stroke
        val left = (width - size) / 2f
        arc.set(left, stroke / 2f, left + size, stroke / 2f + size)
        canvas.drawArc(arc, 180f, 180f, false, trackPaint)
        // SweepGradient angles start at 3 o'clock and run clockwise, so these stops put primary at
        // 9 o'clock and secondary at 3 o'clock, fading across the top.
        barPaint.shader = SweepGradient(arc.centerX(), arc.centerY(),
            intArrayOf(secondaryPaint.color, primaryPaint.color, secondaryPaint.color), floatArrayOf(0f, 0.5f, 1f))
        canvas.drawArc(arc, 180f, 180f * fraction(value), false, barPaint)
        if (dotIsVisible) {
            // 180 degrees is the left end and 270 the top, so a dot halfway along the scale sits
            // at the top.
            val angle = Math.toRadians(180.0 + 180.0 * fraction(dotPercentage))
            val radius = size / 2f
            canvas.drawCircle(arc.centerX() + radius * Math.cos(angle).toFloat(),
                arc.centerY() + radius * Math.sin(angle).toFloat(), stroke * 0.75f, dotPaint)
        }
    }
}
