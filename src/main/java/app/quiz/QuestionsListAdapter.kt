/*
 * A RecyclerView ListAdapter that shows one mixed list of QuizSubmissionDialogUtil rows: question
 * cards, a search bar, a retry button, headers and empty states. Each row carries its own view
 * type, which onCreateViewHolder turns into the matching holder and layout, and onBindViewHolder
 * then fills from the row's data. User actions flow back out through the optional constructor
 * callbacks; the search holder and the retry button get wrappers that do nothing when a callback
 * is null. Lists arrive through submitItems, and DIFF_CALLBACK decides which rows changed.
 */
package app.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import app.databinding.RowQuestionSearchBinding
import app.databinding.RowSearchEmptyStateBinding
import app.lambda.QuestionRowBinding
import app.shared.ButtonRowBinding
import com.google.android.material.textfield.TextInputEditText
import com.cyriro.android.R
import com.cyriro.android.widget.BorderedCardView
import com.cyriro.android.widget.HighlightingTextView
import listheader.ListSectionHeaderBinding

/**
 * Every callback is optional, so an adapter built with no arguments still binds rows but reports
 * no actions.
 */
class QuestionsListAdapter(
    val onRowClick: ((QuestionRowSelection) -> Unit)? = null,
    private val onQueryChanged: ((CharSequence) -> Unit)? = null,
    private val onSectionClick: (() -> Unit)? = null,
    private val onSubjectChanged: ((String) -> Unit)? = null,
    private val onRetryClick: (() -> Unit)? = null
) : ListAdapter<QuizSubmissionDialogUtil, RowViewHolder>(DIFF_CALLBACK) {
    /**
     * The view type comes from the row itself, so a row and the holder created for its type must
     * agree, or the cast in onBindViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = getItem(position)
        when (row) {
            is QuestionRow -> {
                // A holder of the wrong kind for a QuestionRow is a hard failure rather than a
                // silently blank card.
                val questionHolder: QuestionRowViewHolder = holder as? QuestionRowViewHolder ?: throw IllegalArgumentException("Failed requirement.")
                val listener = QuestionClickListener(this, row)
                val binding: QuestionRowBinding = questionHolder.binding
                // The top and bottom padding go only on the first and last rows, so the list has
                // space at its ends but none between cards.
                val viewPosition = questionHolder.absoluteAdapterPosition
                val adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = questionHolder.bindingAdapter
                // Despite its name, this holds the item count; with no binding adapter it is 0.
                val viewType = if (adapter == null) 0 else adapter.getItemCount()
                val firstPadding = if (viewPosition == 0) questionHolder.topPadding else 0
                // With 10 items, only position 9 gets the bottom padding; with a count of 0 the
                // target is -1, which no position matches.
                val lastPadding = if (viewPosition == viewType + -1) questionHolder.bottomPadding else 0
                val rootView: FrameLayout = binding.root as FrameLayout
                rootView.setPadding(rootView.paddingLeft, firstPadding, rootView.paddingRight, lastPadding)
                (binding.card as BorderedCardView).setOnClickListener(listener)
                (binding.subjectText as TextView).setText(row.subjectText)
                // The question text is parsed as HTML with flag 0 and then trimmed of surrounding
                // whitespace, such as trailing newlines from block tags.
                val sanitized = HtmlCompat.fromHtml(row.questionText, 0)
                val trimmedText = sanitized.trim()
                val questionText: HighlightingTextView = binding.questionText as HighlightingTextView
                questionText.setText(trimmedText)
                val highlightText = row.highlightText
                if (highlightText != null) {
                    // The search text is escaped, so characters like "+" match literally, and it
                    // ignores case, so "a+b" highlights "A+B".
                    questionText.highlighter = Regex(Regex.escape(highlightText), RegexOption.IGNORE_CASE)
                }
                // Forces a redraw so the new text and highlighter show on this recycled view.
                questionText.invalidate()
                (binding.lockedIcon as ImageView).setVisibility(if (row.isLocked) View.VISIBLE else View.GONE)
                (binding.flaggedIcon as ImageView).setVisibility(if (row.isFlagged) View.VISIBLE else View.GONE)
                (binding.correctIcon as ImageView).setVisibility(if (row.isCorrect) View.VISIBLE else View.GONE)
                (binding.incorrectIcon as ImageView).setVisibility(if (row.isCorrect) View.GONE else View.VISIBLE)
            }
            is SearchRow -> {
                // Search rows must get the ChoosePlanState holder made for view type 1.
                val searchHolder = holder as? ChoosePlanState ?: throw IllegalArgumentException("Failed requirement.")
                val binding = searchHolder.binding
                // The query is written into the field only on the first bind of this holder, so
                // later binds don't overwrite what the user is typing.
                if (!searchHolder.isSearchTextSet) {
                    (binding.searchInput as TextInputEditText).setText(row.query)
                    searchHolder.isSearchTextSet = true
                }
                val resultCountText = row.resultCountText
                val searchResult = binding.resultCount as TextView
                // A null count hides the label; setText(null) then leaves it empty.
                searchResult.setVisibility(if (resultCountText == null) View.GONE else View.VISIBLE)
                searchResult.setText(resultCountText)
                (binding.root as ConstraintLayout).post(SubjectFiltersRunnable(searchHolder, row))
            }
            is SearchEmptyStateRow -> ((holder as? EmptyStateViewHolder ?: throw IllegalArgumentException("Failed requirement.")).binding.titleText as TextView).text = row.titleText.toString()
            else -> {}
        }
    }

    /**
     * View types 0 to 7 each map to one layout and holder; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            0 -> return QuestionRowViewHolder(QuestionRowBinding.bind(inflater.inflate(R.layout.row_question, parent, false)))
            // The search holder's callbacks forward to the optional handlers, doing nothing when a
            // handler is null.
            1 -> return ChoosePlanState(
                RowQuestionSearchBinding.bind(inflater.inflate(R.layout.row_question_search, parent, false)),
                { text: CharSequence -> onQueryChanged?.invoke(text) },
                { onSectionClick?.invoke() },
                { subject: String -> onSubjectChanged?.invoke(subject) }
            )
            // The retry button calls onRetryClick if one was given.
            2 -> return ButtonRowViewHolder(
                ButtonRowBinding.bind(inflater.inflate(R.layout.row_forward_button, parent, false)),
                { onRetryClick?.invoke() }
            )
            // Types 3, 4, 5 and 7 are static rows with no bound data, so they share
            // SimpleRowViewHolder.
            3 -> return SimpleRowViewHolder(ListSectionHeaderBinding.inflate(inflater, parent).root)
            4 -> {
                val rootView = inflater.inflate(R.layout.row_question_extra, parent, false) ?: throw NullPointerException("rootView")
                return SimpleRowViewHolder(rootView as LinearLayout)
            }
            5 -> {
                val rootView = inflater.inflate(R.layout.row_question_empty_subject, parent, false) ?: throw NullPointerException("rootView")
                return SimpleRowViewHolder(rootView as LinearLayout)
            }
            // The empty-state layout must contain title_text; if it is missing, inflation fails
            // and the message names the missing ID.
            6 -> {
                val view = inflater.inflate(R.layout.row_search_empty_state, parent, false)
                val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.title_text)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_text))
                return EmptyStateViewHolder(RowSearchEmptyStateBinding(view as LinearLayout, titleText))
            }
            7 -> {
                val rootView = inflater.inflate(R.layout.row_subject_filter_header, parent, false) ?: throw NullPointerException("rootView")
                return SimpleRowViewHolder(rootView as LinearLayout)
            }
            else -> throw IllegalArgumentException("Invalid viewType for Questions List: $viewType")
        }
    }

    /** Shows the selected tab's rows (the view state's rows are the list's rows). */
    fun submitItems(rows: List<Any>) = submitList(rows.map { it as QuizSubmissionDialogUtil })

    companion object {
        // Every instance shares the same diff callback object.
        val DIFF_CALLBACK = QuestionsListDiffCallback
    }
}
