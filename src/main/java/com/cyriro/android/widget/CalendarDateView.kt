/*
 * Draws a calendar day cell as text over a shape chosen by type: nothing, a ring, a filled circle,
 * or a circle joined by a line to the left, the right or both sides. Both paints take the view's
 * background tint colour. An optional scribble drawable can be drawn beneath the shape, and the
 * superclass draws the text last.
 */
package com.cyriro.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.widgets.DateViewType as CalendarDateType

class CalendarDateView(
        context: Context, attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    private val fillPaint: Paint
    private val strokePaint: Paint
    private val strokeWidth: Float
    private val halfStrokeWidth: Float
    private val innerPadding: Int
    private val scribbleDrawable: Drawable?
    private var paintsReady = false

    var type: CalendarDateType = CalendarDateType.EMPTY
        set(value) {
            field = value
            invalidate()
        }

    var showExamDateScribble = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        fillPaint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            // Picks up any tint applied before the paints existed, or transparent if there is
            // none.
            color = backgroundTintList?.defaultColor ?: Color.TRANSPARENT
        }

        strokePaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimensionPixelSize(2131165281).toFloat()
            color = backgroundTintList?.defaultColor ?: Color.TRANSPARENT
        }

        // Ring width for RING days, separate from the connecting line width set on strokePaint.
        strokeWidth = resources.getDimensionPixelSize(2131165284).toFloat()
        halfStrokeWidth = strokeWidth / 2

        scribbleDrawable = ResourcesCompat.getDrawable(resources, 2131230888, context.theme)
                ?.also { DrawableCompat.setTint(it, ContextCompat.getColor(context, 2131100873)) }

        innerPadding = resources.getDimensionPixelSize(2131165289)
        paintsReady = true
    }

    /**
     * Keeps both paints in step with the tint; a null tint list makes them transparent.
     */
    override fun setBackgroundTintList(tint: ColorStateList?) {
        super.setBackgroundTintList(tint)
        // The paints are assigned only in init, which runs after the superclass constructor, so
        // any call made during that constructor must stop here; paintsReady stays false until the
        // end of init.
        if (!paintsReady) return
        val color = tint?.defaultColor ?: Color.TRANSPARENT
        fillPaint.color = color
        strokePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        val cx = width / 2f

        // The scribble is drawn first, so the day's shape and text cover it.
        if (showExamDateScribble) {
            scribbleDrawable?.draw(canvas)
        }

        with(canvas) {
            when (type) {
                CalendarDateType.EMPTY -> drawColor(Color.TRANSPARENT)
                CalendarDateType.RING -> {
                    // fillPaint is shared by every branch, so each branch sets its style before
                    // drawing.
                    fillPaint.style = Paint.Style.STROKE
                    fillPaint.strokeWidth = strokeWidth
                    // Shrinking the radius by half the stroke keeps the ring inside the cell: with
                    // height 40 and strokeWidth 4 the radius is 18, and the ring's outer edge
                    // reaches 20, the top and bottom edges.
                    drawCircle(cx, cy, cy - halfStrokeWidth, fillPaint)
                }
                CalendarDateType.CIRCLE -> {
                    fillPaint.style = Paint.Style.FILL
                    drawCircle(cx, cy, cy - innerPadding, fillPaint)
                }
                CalendarDateType.CIRCLE_RIGHT_BAR -> {
                    fillPaint.style = Paint.Style.FILL
                    drawCircle(cx, cy, cy - innerPadding, fillPaint)
                    // The line runs from the centre to the right edge in the same colour, so where
                    // it crosses the circle it doesn't show.
                    drawLine(cx, cy, this@CalendarDateView.width.toFloat(), cy, strokePaint)
                }
                CalendarDateType.CIRCLE_LEFT_BAR -> {
                    fillPaint.style = Paint.Style.FILL
                    drawCircle(cx, cy, cy - innerPadding, fillPaint)
                    drawLine(0f, cy, cx, cy, strokePaint)
                }
                CalendarDateType.CIRCLE_BAR -> {
                    fillPaint.style = Paint.Style.FILL
                    drawCircle(cx, cy, cy - innerPadding, fillPaint)
                    drawLine(0f, cy, this@CalendarDateView.width.toFloat(), cy, strokePaint)
                }
            }
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bounds the scribble to a centred square as tall as the view: width 60 and height 40 give
        // inset 10 and bounds from x 10 to 50.
        val inset = ((width - height) / 2f).toInt()
        scribbleDrawable?.setBounds(inset, 0, width - inset, height)
    }
}
