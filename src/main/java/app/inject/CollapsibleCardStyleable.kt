/*
 * Exposes three styleable attribute arrays as static Java fields, so views can read their layout
 * attributes by index into them.
 */
package app.inject

import com.cyriro.android.R

/**
 * The attribute sets the app's custom views read from their layout attributes.
 */
object CollapsibleCardStyleable {
    @JvmField
    val barChartView: IntArray = R.styleable.BarChartView

    @JvmField
    val boxShadow: IntArray = R.styleable.BoxShadow

    @JvmField
    val textWithCaretToggle: IntArray = R.styleable.TextWithCaretToggle
}
