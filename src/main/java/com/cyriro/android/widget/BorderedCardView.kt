/*
 * Draws a MaterialCardView with a solid border painted over its content in the foreground pass.
 * The border colour and card background come from colour resources, and setBackgroundTint and
 * setBorderColor swap them at run time. The background tint blends by lightening in night mode and
 * by darkening otherwise.
 */
package com.cyriro.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import androidx.core.content.ContextCompat

open class BorderedCardView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Supplies a default style attribute when the view is inflated with only attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 2130969401)

    private val borderPaint: Paint
    private val borderInset: Int
    /**
     * Reused on every foreground draw so no Path is allocated per frame.
     */
    private val borderPath = Path()

    init {
        borderInset = resources.getDimensionPixelSize(2131165291)
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                .apply {
                    color = ContextCompat.getColor(context, 2131099788)
                }

        val mode = if (context.resources.configuration
                        .uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES
        )
            PorterDuff.Mode.LIGHTEN
        else
            PorterDuff.Mode.DARKEN

        setBackgroundTintMode(mode)
        setCardBackgroundColor(ContextCompat.getColor(context, 2131099789))
    }

    final override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        // The border's inner edge: the card outline inset by borderInset on every side, with the
        // card's corner radius.
        with(borderPath) {
            reset()
            addRoundRect(
                    borderInset.toFloat(),
                    borderInset.toFloat(),
                    (width - borderInset).toFloat(),
                    (height - borderInset).toFloat(),
                    radius,
                    radius,
                    Path.Direction.CW
            )
        }

        canvas.apply {
            save()
            // Clipping out the inner shape leaves only a ring borderInset wide, so the full-size
            // round rect below paints just the border; restore drops the clip for later drawing.
            clipOutPath(borderPath)
            drawRoundRect(
                    0f,
                    0f,
                    this@BorderedCardView.width.toFloat(),
                    this@BorderedCardView.height.toFloat(),
                    radius,
                    radius,
                    borderPaint
            )
            restore()
        }
    }

    fun setBackgroundTint(color: Int) {
        // The argument is a resource id that is resolved against this view, not a colour value.
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
        invalidate()
    }

    /**
     * Like setBackgroundTint, color is a colour resource id.
     */
    fun setBorderColor(color: Int) {
        borderPaint.color = ContextCompat.getColor(context, color)
        invalidate()
    }
}
