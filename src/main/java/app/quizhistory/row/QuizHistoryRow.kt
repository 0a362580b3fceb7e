/*
 * Base type for the stats tab's list rows, carrying the view type that picks each row's holder,
 * with the diff callback that matches old rows to new ones when the list is resubmitted.
 */
package app.quizhistory.row

import androidx.recyclerview.widget.DiffUtil

/**
 * A row of the stats tab; [viewType] picks the holder StatsTabAdapter builds for it.
 */
abstract class QuizHistoryRow(val viewType: Int = 0) {

    companion object {
        /** Rows are the same item when they are equal, so a changed row is redrawn in place. */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<QuizHistoryRow>() {
            // Rows match when their view types agree and, for quiz rows, when their quizzes'
            // objectIds agree; the cast of the new row is reached only after the view types agree
            // and the old row is a quiz row.
            override fun areItemsTheSame(oldItem: QuizHistoryRow, newItem: QuizHistoryRow) =
                oldItem.viewType == newItem.viewType && (oldItem !is QuizHistoryQuizRow || oldItem.quiz.objectId == (newItem as QuizHistoryQuizRow).quiz.objectId)

            override fun areContentsTheSame(oldItem: QuizHistoryRow, newItem: QuizHistoryRow) = oldItem == newItem
        }
    }
}

/** The adapter and the view state name the same rows StatsTabRow. */
typealias StatsTabRow = QuizHistoryRow
