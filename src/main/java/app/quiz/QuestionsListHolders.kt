/*
 * Holds the questions list's view holders, one per row layout, and the diff rule that decides
 * which rows are kept. Each holder wires its view callbacks once, in init, when it is created. The
 * search holder also keeps the state that SubjectFiltersRunnable reads and writes: spacing, title
 * view, description prefix and shownFilters.
 */
package app.quiz

import android.view.View
import android.widget.TextView
import androidx.core.widget.doOnTextChanged
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowQuestionSearchBinding
import app.databinding.RowSearchEmptyStateBinding
import app.lambda.QuestionRowBinding
import app.shared.ButtonRowBinding
import com.cyriro.android.R

/*
 * The view holders of QuestionsListAdapter, one per row layout, and its diff callback.
 */

abstract class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** A question row; the first and last rows of the list get extra padding above and below. */
class QuestionRowViewHolder(val binding: QuestionRowBinding) : RowViewHolder(binding.root) {
    /**
     * Read once per holder; bottomPadding reuses it, so both list edges get the same padding.
     */
    val topPadding = binding.root.resources.getDimensionPixelSize(R.dimen.review_list_edge_padding)
    val bottomPadding = topPadding
}

/** ReviewRowDiffCallback names the search row's holder QuestionRowItem: it is kept on a change, with the text being typed. */
typealias QuestionRowItem = ChoosePlanState

/**
 * The search field, its result count, the filter button and the subject filters in use; each
 * filter shows as a card that removes it when tapped.
 */
class ChoosePlanState(
    val binding: RowQuestionSearchBinding,
    onQueryChanged: (CharSequence) -> Unit,
    onFilterClick: () -> Unit,
    private val onSubjectRemoved: (String) -> Unit
) : RowViewHolder(binding.root) {
    var isSearchTextSet = false
    /**
     * The filter list last drawn as cards; it starts null, which never equals a list, so the first
     * draw always runs.
     */
    var shownFilters: List<String>? = null
    /**
     * Used as the Flow's horizontal and vertical gap and subtracted from each card's maximum
     * width.
     */
    val itemSpacing = binding.root.resources.getDimensionPixelSize(R.dimen.review_filter_spacing)
    val filterDescription: String = binding.root.resources.getString(R.string.review_remove_filter)
    /**
     * Built in code with a generated id so the Flow can reference it; the same view is re-added on
     * every rebuild.
     */
    val titleView = TextView(binding.root.context).apply {
        id = View.generateViewId()
        setText(R.string.review_filters_title)
    }

    init {
        binding.searchInput.doOnTextChanged { text, _, _, _ -> onQueryChanged(text ?: "") }
        binding.filterButton.setOnClickListener { onFilterClick() }
    }

    fun onSubjectClick(subject: String) = onSubjectRemoved(subject)
}

/** The button row of an empty All tab. */
class ButtonRowViewHolder(val binding: ButtonRowBinding, onClick: () -> Unit) : RowViewHolder(binding.root) {
    init {
        binding.button.setOnClickListener { onClick() }
    }
}

/** A row whose layout shows fixed text only. */
class SimpleRowViewHolder(view: View) : RowViewHolder(view)

/** The row that says a search matched nothing. */
class EmptyStateViewHolder(val binding: RowSearchEmptyStateBinding) : RowViewHolder(binding.root)

/**
 * Rows are the same item when they show the same question, or are the same kind of other row, so
 * typing in the search row rebinds it instead of replacing it.
 */
object QuestionsListDiffCallback : DiffUtil.ItemCallback<QuizSubmissionDialogUtil>() {
    /**
     * A question row and a row of another kind never match, since their classes differ.
     */
    override fun areItemsTheSame(a: QuizSubmissionDialogUtil, b: QuizSubmissionDialogUtil): Boolean =
        if (a is QuestionRow && b is QuestionRow) a.serial == b.serial else a.javaClass == b.javaClass

    /**
     * Relies on equals: a changed query, count text or filter list in the data class header row
     * rebinds it.
     */
    override fun areContentsTheSame(a: QuizSubmissionDialogUtil, b: QuizSubmissionDialogUtil): Boolean = a == b
}
