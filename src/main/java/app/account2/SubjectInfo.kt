/*
 * Correct, answered and total question counts and percent correct for one subject.
 */
package app.account2

data class SubjectInfo(
    val subject: String,
    val correctQuestionCount: Int,
    val answeredQuestionCount: Int,
    val totalQuestionCount: Int,
    val percentCorrect: Float
)
