/*
 * Supplies the pages of the level-up view pager from a list of PageViewState, choosing each layout
 * by the state's stateId: 0 is an info page that needs no binding, and 1 is a subject-selection
 * page. On every bind, the subject page's nested SubjectAdapter is refilled with a header, the
 * subjects, a reset row and, when flagged, an inline error row. Taps and reset requests from that
 * inner list come back through the two callbacks passed at creation. They are republished on
 * PublishSubjects, so only current subscribers receive them.
 */
package app.levelup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.databinding.LevelUpInfoBinding
import app.databinding.LevelUpSelectSubjectsBinding
import app.levelup.LevelUpSelectableItem
import app.levelup.ListRow
import app.levelup.PageViewState
import io.reactivex.rxjava3.subjects.PublishSubject

class LevelUpConfigAdapter : ListAdapter<PageViewState, AbstractRowViewHolder>(DIFF_CALLBACK) {

  private val _selectionEvents = PublishSubject.create<String>()
  private val _subjectEvents = PublishSubject.create<LevelUpSubjectInfo>()
  val selectionEventsView = _selectionEvents
  val subjectEventsView = _subjectEvents

  override fun getItemViewType(position: Int): Int = getItem(position).stateId

  override fun onBindViewHolder(holder: AbstractRowViewHolder, position: Int) {
    when (val viewType = getItemViewType(position)) {
      0 -> {}
      1 -> {
        val viewState = getItem(position) as LevelUpSelectSubjectsPageViewState
        require(holder is LevelUpSelectSubjectsViewHolder)
        val rows = mutableListOf<ListRow>()
        rows += HeaderRow(viewState.headerTextRes)
        rows += viewState.subjects
        rows += ResetProgressRow.instance

        if (viewState.showInlineError) {
          rows += InlineErrorRow.instance
        }

        holder.subjectAdapter.submitList(rows.toList())

        // Position of the first selected item in the full row list, shifted by the header; e.g.
        // with three subjects and the second selected, rows are header 0, subjects 1 to 3 and
        // reset 4, so index is 2. It is -1 when nothing is selected.
        val index = rows.indexOfFirst { it is LevelUpSelectableItem && it.isSelected }
        // Scrolls only when the selection moved since the last bind, as remembered on the holder;
        // the delay lets the newly submitted list be applied first.
        if (holder.selectedIndex != index) {
          holder.selectedIndex = index
          val recyclerView = holder.binding.recyclerView
          recyclerView.postDelayed({
            recyclerView.scrollToPosition(index)
          }, 50)
        } else {
          // With the selection unchanged, a shown error row is brought into view instead, after a
          // longer delay.
          if (viewState.showInlineError) {
            val recyclerView = holder.binding.recyclerView
            // The inline error is the last row.
            recyclerView.postDelayed({
              recyclerView.scrollToPosition(rows.lastIndex)
            }, 100)
          }
        }
      }
      else -> throw IllegalArgumentException(
          "Invalid viewType for LevelUpConfigAdapter: $viewType")
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractRowViewHolder {
    return when (viewType) {
      0 -> LevelUpInfoViewHolder(
          LevelUpInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

      1 -> LevelUpSelectSubjectsViewHolder(
          LevelUpSelectSubjectsBinding.inflate(LayoutInflater.from(parent.context), parent, false),
          this::onRowSelected, this::onResetProgress)

      else -> throw IllegalArgumentException(
          "Unsupported viewType for LevelUpConfigAdapter: $viewType")
    }
  }

  private fun onRowSelected(subject: String) {
    _selectionEvents.onNext(subject)
  }

  private fun onResetProgress(selectionInfo: LevelUpSubjectInfo) {
    _subjectEvents.onNext(selectionInfo)
  }

  companion object {
    val DIFF_CALLBACK = LevelUpPageDiffCallback()
  }
}
