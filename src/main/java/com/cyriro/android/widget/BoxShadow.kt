/*
 * Draws a blurred, offset rounded-rectangle shadow behind whatever children the frame holds. init
 * reads the blur radius, colour, corner radius and offsets from styled attributes. onDraw then
 * paints the shadow before the framework draws the children on top.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.inject.CollapsibleCardStyleable

class BoxShadow(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    private val clipBounds: Rect
    private val clipInset: Int
    private val cornerRadius: Float
    private val shadowPath: Path
    private val shadowPaint: Paint
    private val offsetX: Float
    private val offsetY: Float

    init {
        clipInset = resources.getDimensionPixelSize(2131165277)
        clipBounds = Rect()
        shadowPath = Path()

        // FrameLayout skips onDraw unless this is cleared, and the shadow is drawn only there.
        setWillNotDraw(false)

        val array = context.theme.obtainStyledAttributes(attrs, CollapsibleCardStyleable.boxShadow, 0, 0)
        try {
            offsetX = array.getDimensionPixelSize(3, 0).toFloat()
            offsetY = array.getDimensionPixelSize(4, 0).toFloat()
            val blurRadius = array.getDimensionPixelSize(0, 0).toFloat()
            cornerRadius = array.getDimensionPixelSize(2, 0).toFloat()

            shadowPaint = Paint().apply {
                style = Paint.Style.FILL
                color = array.getColor(1, ContextCompat.getColor(this@BoxShadow.context, 2131099719))
                // BlurMaskFilter needs a positive radius, so a zero or missing blur leaves a
                // sharp-edged fill.
                if (blurRadius > 0) {
                    maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
                }
            }
        } finally {
            array.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()

        // Reads the current clip bounds and clips again to them grown by clipInset on each side.
        with(clipBounds) {
            canvas.getClipBounds(this)
            inset(-clipInset, -clipInset)
            canvas.clipRect(this)
        }

        // The shadow has the view's own size and corner radius, shifted by offsetX and offsetY;
        // save and restore keep this clip from reaching the children's drawing.
        with(shadowPath) {
            reset()
            addRoundRect(
                    0f,
                    0f,
                    width.toFloat(),
                    height.toFloat(),
                    cornerRadius,
                    cornerRadius,
                    Path.Direction.CW
            )
            offset(offsetX, offsetY)
        }

        canvas.drawPath(shadowPath, shadowPaint)
        canvas.restore()
    }
}
