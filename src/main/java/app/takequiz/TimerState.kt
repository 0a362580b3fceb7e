/*
 * Immutable value of a text string plus two ints for text color and icon.
 */
package app.takequiz

data class TimerState(
    val text: String,
    val textColor: Int,
    val iconRes: Int
)
