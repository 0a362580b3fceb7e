/*
 * Holds the subject page's data and passes 1, the subject-page view type, to PageViewState.
 */
package app.levelup

data class LevelUpSelectSubjectsPageViewState(
    val headerTextRes: Int, val subjects: List<LevelUpSelectableItem>,
    val allSubjectsCompleted: Boolean, val showInlineError: Boolean) : PageViewState(1)
