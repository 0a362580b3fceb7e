/*
 * Wraps the premium page binding and attaches a layout listener and a scroll listener of kind 2,
 * which takes the footer-alpha branch.
 */
package app.dralelor

import app.ui.widgets.LayoutChangeListener
import app.databinding.DraleLorPremiumPageBinding as CheckmarkBinding

internal class DraleLorIntroViewHolder(
  val binding: CheckmarkBinding
) : BaseOnboardingViewHolder(binding.root) {
  init {
    binding.scrollView.setOnScrollChangeListener(ScrollAlphaListener(2, this))
    binding.root.addOnLayoutChangeListener(LayoutChangeListener(10, this))
  }
}
