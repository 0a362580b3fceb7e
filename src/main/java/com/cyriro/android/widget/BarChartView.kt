/*
 * Draws a centred row of vertical bars, one per value passed to setPercentages, each as tall as
 * its fraction of the padded content height. onMeasure caches the content box, and onDraw sizes
 * the bars and gaps from it. Each bar is a flat-bottomed rectangle topped by a rounded cap, all in
 * one paint colour.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.inject.CollapsibleCardStyleable

class BarChartView(
        context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    private val paint: Paint
    /**
     * Fractions of content height; an empty list draws nothing.
     */
    private var percentages: List<Float>
    private var contentLeft: Float = 0.toFloat()
    private var contentRight: Float = 0.toFloat()
    private var contentTop: Float = 0.toFloat()
    private var contentBottom: Float = 0.toFloat()
    private var contentWidth: Float = 0.toFloat()
    private var contentHeight: Float = 0.toFloat()

    private val topOffset = resources.getDimensionPixelSize(2131165273).toFloat()
    private val minBarWidth = resources.getDimensionPixelSize(2131165272).toFloat()
    private val maxBarWidth = resources.getDimensionPixelSize(2131165271).toFloat()
    private val maxBarGap = resources.getDimensionPixelSize(2131165270).toFloat()
    private val maxCornerRadius = resources.getDimensionPixelSize(2131165269).toFloat()

    init {
        percentages = emptyList()
        paint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
        }

        val array = context.theme.obtainStyledAttributes(attrs, CollapsibleCardStyleable.barChartView, 0, 0)
        try {
            paint.color = array.getColor(0, Color.WHITE)
        } finally {
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        contentLeft = paddingStart.toFloat()
        contentRight = (measuredWidth - paddingEnd).toFloat()
        contentTop = paddingTop.toFloat()
        contentBottom = (measuredHeight - paddingBottom).toFloat()
        contentWidth = contentRight - contentLeft
        contentHeight = contentBottom - contentTop
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (percentages.isEmpty()) return

        // Half the content width is shared between the bars, then clamped; with 400 px and 4 bars
        // the start is 50 px before minBarWidth and maxBarWidth apply.
        val barWidth = (contentWidth / 2f / percentages.size)
                .coerceAtLeast(minBarWidth)
                .coerceAtMost(maxBarWidth)
        val radius = (barWidth / 2).coerceAtMost(maxCornerRadius)
        val doubledRadius = radius * 2

        // The width left after the bars is spread over the n-1 gaps and capped at maxBarGap, and a
        // single bar has no gap; with 400 px, four 50 px bars leave 200/3 ≈ 66.7, so a 20 px cap
        // yields 20.
        val gap = percentages.size.let {
            when {
                it > 1 -> {
                    ((contentWidth - it * barWidth) / (it - 1))
                            .coerceAtMost(maxBarGap)
                }
                else -> 0f
            }
        }
        val translationX = barWidth + gap
        val totalWidth = percentages.size * translationX - gap
        // Centres the group: continuing that example, translationX is 70, totalWidth is 4 × 70 −
        // 20 = 260 and the first bar starts 70 px right of contentLeft.
        val offsetX = (contentWidth - totalWidth) / 2 + contentLeft

        percentages.take(percentages.size).forEachIndexed { index, percentage ->
            val startX = index * translationX + offsetX
            // A 0.01 floor keeps a zero value visible as a thin bar.
            val height = percentage.coerceAtLeast(0.01f)
            val startY = contentBottom - contentHeight * height

            // The body stops radius below the bar top, while the rounded cap extends doubledRadius
            // below it, so the cap's lower corners fall inside the body and only its upper corners
            // show; the cap also rises topOffset above the value's height.
            canvas.drawRect(
                    startX,
                    startY + radius,
                    startX + barWidth,
                    contentBottom,
                    paint
            )
            canvas.drawRoundRect(
                    startX,
                    startY - topOffset,
                    startX + barWidth,
                    startY + doubledRadius,
                    radius,
                    radius,
                    paint
            )
        }
    }

    fun setPercentages(percentages: List<Float>) {
        this.percentages = percentages
        invalidate()
    }
}
