/*
 * Holds two preformatted strings: respondent count and percentage answered correctly.
 */
package quiz.state

data class CommunityStatsState(
    val peopleAnsweredCountText: String,
    val answeredCorrectlyPercentageText: String,
)
