/*
 * Keeps the top and bottom shadows of the info page's scroll view in step with its scroll
 * position, recomputing both after every layout change of the root and every scroll.
 */
package app.levelup

import android.view.View
import androidx.core.widget.NestedScrollView
import app.databinding.LevelUpInfoBinding

class LevelUpInfoViewHolder(val binding: LevelUpInfoBinding) : AbstractRowViewHolder(binding.root),
    View.OnLayoutChangeListener, NestedScrollView.OnScrollChangeListener {

  init {
    binding.root.addOnLayoutChangeListener(this)
    binding.scrollView.setOnScrollChangeListener(this)
  }

  override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int,
      oldScrollY: Int) {
    updateScrollShadows()
  }

  override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
      oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
    updateScrollShadows()
  }

  fun updateScrollShadows() {
    // -1 asks about upward scrolling and 1 about downward; at the top of overflowing content, the
    // top shadow is 0 and the bottom shadow is 1.
    binding.shadowTop.alpha = if (binding.scrollView.canScrollVertically(-1)) 1f else 0f
    binding.shadowBottom.alpha = if (binding.scrollView.canScrollVertically(1)) 1f else 0f
  }
}
