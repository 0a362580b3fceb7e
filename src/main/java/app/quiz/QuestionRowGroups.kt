package app.quiz

/**
 * The question rows of each review tab.
 */
data class QuestionRowGroups(
    val allRows: List<QuestionRow>,
    val correctRows: List<QuestionRow>,
    val incorrectRows: List<QuestionRow>,
    val flaggedRows: List<QuestionRow>
)
