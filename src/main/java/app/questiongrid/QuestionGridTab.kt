/*
 * Pairs each grid-sheet tab with its label string and a view id. Declaration order fixes the
 * ordinals, and each tabId must stay distinct because lookup by id takes the first match.
 */
package app.questiongrid

import com.cyriro.android.R

/**
 * Tabs of the question grid sheet, in the order SessionMapper reads their ordinals: all, flagged,
 * unanswered, answered. Each names its tab's label and the id its tab (and the tab's view) gets
 * in the sheet, which TabIndexMapper reads back.
 */
enum class QuestionGridTab(val labelRes: Int, val tabId: Int) {
    ALL(R.string.question_grid_tab_all, R.id.question_grid_tab_all),
    FLAGGED(R.string.marked_questions_label, R.id.question_grid_tab_flagged),
    UNANSWERED(R.string.unanswered_questions_label, R.id.question_grid_tab_unanswered),
    ANSWERED(R.string.answered_questions_label, R.id.question_grid_tab_answered)
}
