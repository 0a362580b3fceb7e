/*
 * Holds the chart percentages and texts that bindViewState displays.
 */
package app.quiz2

data class QuizScoresViewState(
    val scorePercentages: List<Float>,
    val startDateText: String,
    val endDateText: String,
    val centerDateText: String,
    val textDescriptionText: String
)
