/*
 * Keeps sixty pieces, each with a random column, start delay and speed. A progress value runs from
 * 0 to 1 under a two-second animator, and each frame triggers a redraw. The pieces are fixed when
 * the view is built, so every burst repeats the same pattern.
 */
package com.cyriro.android.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

/**
 * The results screen's confetti (QuizResultsViewState.showConfetti): start() lets a burst of
 * coloured squares fall across the view for two seconds; it draws nothing otherwise.
 */
class ConfettiView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val colors = intArrayOf(Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x1E, 0x88, 0xE5),
        Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0xFD, 0xD8, 0x35))
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pieces = List(60) { floatArrayOf(Random.nextFloat(), Random.nextFloat(), 0.5f + Random.nextFloat()) }
    /**
     * Below 0 until start runs; onDraw draws only while progress is in [0, 1), so the last frame
     * at 1 clears the view.
     */
    private var progress = -1f

    fun start() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000L
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (progress < 0f || progress >= 1f) return
        val side = 8f * resources.displayMetrics.density
        pieces.forEachIndexed { index, (x, delay, speed) ->
            paint.color = colors[index % colors.size]
            // Each piece starts delay times half the height above the top; for speed 1 and delay
            // 0.4 at progress 0.5, y is (0.75 - 0.2) times the height, 55% of the way down.
            val y = (progress * speed * 1.5f - delay * 0.5f) * height
            canvas.drawRect(x * width, y, x * width + side, y + side, paint)
        }
    }
}
