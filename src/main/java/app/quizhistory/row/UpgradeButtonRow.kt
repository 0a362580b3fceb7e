/*
 * Quiz history row holding only the text for an upgrade button.
 */
package app.quizhistory.row

data class UpgradeButtonRow(val text: String) : QuizHistoryRow()
