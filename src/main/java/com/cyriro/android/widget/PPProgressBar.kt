/*
 * A horizontal-style ProgressBar whose max is fixed at 100, so progress 40 fills two fifths of the
 * bar.
 */
package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The app's horizontal progress bar (the study progress card's share of the question bank answered, 0-100). */
class PPProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        max = 100
    }
}
