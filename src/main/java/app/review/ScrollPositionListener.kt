package app.review

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.d0_2
import androidx.recyclerview.widget.g0_2
import app.databinding.ReviewBinding
import app.quiz.QuestionTab

/**
 * Reports the list position of the selected tab on every scroll so it can be restored per tab.
 */
internal class ScrollPositionListener(
  private val tabLayout: ReviewBinding,
  private val layoutManager: LinearLayoutManager,
  private val viewModel: ReviewFragment,
) : g0_2() {
  override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // The tab strip's selected index is taken as a QuestionTab ordinal, so tab order must match
    // the enum.
    val currentTab = QuestionTab.entries[tabLayout.tabs.selectedTabPosition]
    val after = layoutManager.R0(0, layoutManager.v(), true, false)
    // When no child view is found, -1 is sent as the position.
    val currentPosition = if (after == null) -1 else d0_2.H(after)
    viewModel.scrollPositionSubject.m(ReviewTabScrollPosition(currentTab, currentPosition))
  }
}
