/*
 * Each review tab carries its title and its empty-state row: ALL gets the button row, and the
 * others share the plain empty row. ReviewTab is only a second name for it.
 */
package app.quiz

import com.cyriro.android.R

/**
 * The review tabs, in the order of the tab strip; each has its title and the row shown when it is
 * empty.
 */
enum class QuestionTab(val textResId: Int, val emptyRow: QuizSubmissionDialogUtil) {
    ALL(R.string.review_tab_all, NoAnsweredQuestionsRow),
    FLAGGED(R.string.review_tab_flagged, NoTabQuestionsRow),
    INCORRECT(R.string.review_tab_incorrect, NoTabQuestionsRow),
    CORRECT(R.string.review_tab_correct, NoTabQuestionsRow)
}

/** The review screen names the same tabs ReviewTab. */
typealias ReviewTab = QuestionTab
