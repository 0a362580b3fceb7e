/*
 * Holds the subject-selection page: a RecyclerView backed by its own SubjectAdapter, with top and
 * bottom shadows shown or hidden by whether the list can still scroll up or down. Both shadows are
 * rechecked on each layout change and scroll.
 */
package app.levelup

import android.view.View
import app.databinding.LevelUpSelectSubjectsBinding

class LevelUpSelectSubjectsViewHolder(
    val binding: LevelUpSelectSubjectsBinding,
    tapListener: (String) -> Unit,
    resetListener: (LevelUpSubjectInfo) -> Unit) : AbstractRowViewHolder(binding.root),
    View.OnScrollChangeListener, View.OnLayoutChangeListener {

  /**
   * The last row index that LevelUpConfigAdapter scrolled to; it starts at -1 so that the first
   * bind compares against it.
   */
  var selectedIndex = -1

  val subjectAdapter = SubjectAdapter({ tapListener(it) }, resetListener)

  init {
    binding.root.addOnLayoutChangeListener(this)
    binding.recyclerView.setOnScrollChangeListener(this)
  }

  init {
    binding.recyclerView.adapter = subjectAdapter
  }

  fun updateScrollShadows() {
    binding.shadowTop.alpha = if (binding.recyclerView.canScrollVertically(-1)) 1f else 0f
    binding.shadowBottom.alpha = if (binding.recyclerView.canScrollVertically(1)) 1f else 0f
  }

  override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
      oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
    updateScrollShadows()
  }

  override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int,
      oldScrollY: Int) {
    updateScrollShadows()
  }
}
