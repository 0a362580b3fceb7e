/*
 * Holds the details page binding and two callbacks; init attaches a scroll listener of kind 0 for
 * the divider alpha, a layout listener, a checked-change listener and a click forwarder, each
 * given this holder.
 */
package app.dralelor

import app.ui.widgets.LayoutChangeListener
import app.ui.listeners.CheckedChangeListener
import app.levelup.ClickForwarder
import app.databinding.DraleLorDetailsPageBinding as SettingsProvider

internal class DraleLorDetailsViewHolder(
  val binding: SettingsProvider,
  val detailsClickHandler: (Unit) -> Unit,
  val checkChangeHandler: (Boolean) -> Unit
) : BaseOnboardingViewHolder(binding.root) {
  init {
    binding.scrollView.setOnScrollChangeListener(ScrollAlphaListener(0, this))
    binding.root.addOnLayoutChangeListener(LayoutChangeListener(8, this))

    binding.extraTimeCheckBox.setOnCheckedChangeListener(
        CheckedChangeListener(3, this)
    )

    binding.closeButton.setOnClickListener(
        ClickForwarder(2, this)
    )
  }
}
