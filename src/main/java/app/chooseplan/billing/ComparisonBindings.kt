/*
 * Declares the view bindings of the comparison list's row layouts, each exposing its root and the
 * views a holder fills. It also adds two TextView helpers: one estimates how many lines a text
 * will take at the view's width, and the other sets the shown text and the spoken text together.
 */
package app.chooseplan.billing

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.util.AccessibleText

/** The comparison list's view holders: each holds the binding of its row layout. */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/**
 * ViewHolder is just another name for BaseViewHolder, so both refer to one type.
 */
typealias ViewHolder = BaseViewHolder

/** Table section title (layout item_comparison_section_header). */
class SectionHeaderBinding(val sectionHeaderLayout: ConstraintLayout, val sectionHeaderText: TextView) : ViewBinding {
    override fun getRoot() = sectionHeaderLayout
}

/** Table row with the free and premium checkmarks (layout item_comparison_checkmark). */
class CheckmarkRowBinding(val checkmarkLayout: ConstraintLayout, val freeCheckmark: ImageView, val checkmarkText: TextView) : ViewBinding {
    override fun getRoot() = checkmarkLayout
}

/** Table row with the free and premium numbers (layout item_comparison_number). */
class NumberRowBinding(
    val numberRowLayout: ConstraintLayout,
    val freeNumberText: TextView,
    val premiumNumberText: TextView,
    val numberRowText: TextView,
) : ViewBinding {
    override fun getRoot() = numberRowLayout
}

/** List section header, the layout's root TextView itself (layout item_list_section_header). */
class ListSectionHeaderBinding(val listSectionHeaderText: TextView) : ViewBinding {
    override fun getRoot() = listSectionHeaderText
}

/** List feature line with its icon (layout item_list_feature). */
class ListFeatureBinding(val listFeatureLayout: ConstraintLayout, val listFeatureText: TextView) : ViewBinding {
    override fun getRoot() = listFeatureLayout
}

/** How many lines the text takes at the view's width and text size (at least 1). */
fun lineCountOf(view: TextView, text: CharSequence): Int {
    // The usable width leaves out horizontal padding; before layout the width is 0, so the result
    // falls back to 1.
    val width = view.width - view.paddingLeft - view.paddingRight
    if (width <= 0) return 1
    // Measures the whole text as one run and divides it by the width, without word breaks or
    // newlines.
    val measured = view.paint.measureText(text, 0, text.length)
    // For example, 250 px of text in 100 px gives ceil(2.5) = 3; empty text measures 0 and still
    // gives 1.
    return maxOf(1, kotlin.math.ceil(measured / width).toInt())
}

/** Shows the text and gives screen readers its spoken form. */
fun TextView.setAccessibleText(text: AccessibleText) {
    this.text = text.text
    contentDescription = text.contentDescription
}
