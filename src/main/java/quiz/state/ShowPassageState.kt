/*
 * Holds button text, icon and caret resource ids, plus an optional passage state.
 */
package quiz.state

data class ShowPassageState(
        val buttonTextRes: Int,
        val buttonIconRes: Int,
        val buttonCaretIconRes: Int,
        val passageState: PassageState?
)
