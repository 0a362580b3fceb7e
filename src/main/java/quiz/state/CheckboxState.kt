/*
 * The four ways an answer's checkbox can be drawn, from unchecked through the incorrect cases.
 */
package quiz.state

/** How a multiple-correct-response answer's checkbox is drawn. */
enum class CheckboxState {
    NOT_CHECKED,
    SELECTED,
    SELECTED_INCORRECT,
    CHECKED_NOT_SELECTED_INCORRECT
}
