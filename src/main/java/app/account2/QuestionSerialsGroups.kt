/*
 * Question serial lists per category, as built by QuestionGrouper.groupQuestions.
 */
package app.account2

data class QuestionSerialsGroups(
    val allQuestions: List<String>,
    val newQuestions: List<String>,
    val answeredQuestions: List<String>,
    val missedQuestions: List<String>,
    val flaggedQuestions: List<String>
)
