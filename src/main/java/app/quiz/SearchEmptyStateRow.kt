/*
 * Carries the title text bound into the search empty-state layout, view type 6.
 */
package app.quiz

data class SearchEmptyStateRow(val titleText: String) : QuizSubmissionDialogUtil(6)
