/*
 * Holds the page binding, the row tap callback and bottomMargin, which is read once in pixels and
 * applied by the adapter to every row; init attaches scroll listener kind 1.
 */
package app.dralelor

import app.databinding.SelectDraleLorPageBinding as CollapsibleCardBinding
import app.ui.widgets.LayoutChangeListener
import com.cyriro.android.R

internal class SelectDraleLorViewHolder(
  val binding: CollapsibleCardBinding,
  val rowClickHandler: (String) -> Unit
) : BaseOnboardingViewHolder(binding.root) {
  val bottomMargin = itemView.resources.getDimensionPixelSize(R.dimen.exam_margin)

  init {
    binding.scrollView.setOnScrollChangeListener(ScrollAlphaListener(1, this))
    binding.root.addOnLayoutChangeListener(LayoutChangeListener(9, this))
  }
}
