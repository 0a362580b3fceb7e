/*
 * Shows a page's divider or footer only once its scroll view leaves the top (alpha 0 at scrollY 0,
 * otherwise 1). The kind picks the holder type, and a holder that does not match throws
 * ClassCastException.
 */
package app.dralelor

import android.view.View

internal class ScrollAlphaListener(private val kind: Int, private val holder: BaseOnboardingViewHolder) : View.OnScrollChangeListener {
  override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    when (kind) {
      0 -> (holder as DraleLorDetailsViewHolder).binding.apply { divider.alpha = if (scrollView.scrollY == 0) 0f else 1f }
      1 -> (holder as SelectDraleLorViewHolder).binding.apply { footer.alpha = if (scrollView.scrollY == 0) 0f else 1f }
      else -> (holder as DraleLorIntroViewHolder).binding.apply { footer.alpha = if (scrollView.scrollY == 0) 0f else 1f }
    }
  }
}
