package app.quiz

/**
 * The search field with its result summary and the subject filters in use (view type 1).
 */
data class FilterHeaderRow(
    val query: String,
    val resultCountText: String?,
    val subjectNames: List<String>
) : QuizSubmissionDialogUtil(1)

/** The adapter names the header row SearchRow. */
typealias SearchRow = FilterHeaderRow

/** Shown in place of the rows when a search matches no question. */
typealias NoSearchResultsRow = SearchEmptyStateRow

/** Shown when no question of the selected subjects is in the tab (view type 5). */
object NoFilterResultsRow : QuizSubmissionDialogUtil(5)

/** The All tab before any question is answered: a button that starts a Quick 10 (view type 2). */
object NoAnsweredQuestionsRow : QuizSubmissionDialogUtil(2)

/** Any other tab with no question in it (view type 4). */
object NoTabQuestionsRow : QuizSubmissionDialogUtil(4)
