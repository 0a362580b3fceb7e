/*
 * Reports scrolling back to the fragment. On each scroll event it pairs the tab selected in the
 * tab layout with the first fully visible list position and emits the pair on
 * scrollPositionSubject.
 */
package app.review

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReviewBinding
import app.quiz.QuestionTab

internal class ScrollPositionListener(
  private val tabLayout: ReviewBinding,
  private val layoutManager: LinearLayoutManager,
  private val viewModel: ReviewFragment,
) : RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val currentTab = QuestionTab.entries[tabLayout.tabs.selectedTabPosition]
    // LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when no item is fully visible.
    val currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
    viewModel.scrollPositionSubject.onNext(ReviewTabScrollPosition(currentTab, currentPosition))
  }
}
