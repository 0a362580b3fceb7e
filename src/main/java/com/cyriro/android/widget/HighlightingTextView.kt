/*
 * Before the normal text drawing, finds every match of the highlighter in the current text and
 * fills each match's selection shape, so the marks sit behind the glyphs. With no layout yet or no
 * highlighter it draws as a plain text view.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.cyriro.android.R

/**
 * A text view that marks, behind its text, every match of its highlighter (the review search).
 */
class HighlightingTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Read on each draw, so a new value shows from the next redraw.
     */
    var highlighter: Regex? = null

    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.review_search_highlight)
    }
    private val highlightPath = Path()

    override fun onDraw(canvas: Canvas) {
        val layout = layout
        val regex = highlighter
        if (layout != null && regex != null) {
            canvas.save()
            // Layout coordinates start at the text area, so the canvas moves past the padding;
            // restore undoes this before the text is drawn.
            canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
            for (match in regex.findAll(text)) {
                // An empty match (an empty search) marks nothing.
                if (match.range.isEmpty()) continue
                // getSelectionPath takes an exclusive end, hence last + 1.
                layout.getSelectionPath(match.range.first, match.range.last + 1, highlightPath)
                canvas.drawPath(highlightPath, highlightPaint)
            }
            canvas.restore()
        }
        super.onDraw(canvas)
    }
}
