/*
 * The plain load and pick states are singletons checked with is. The abstract bases leave room for
 * states that carry data.
 */
package app.onboarding.selectexam

/** Where the app bundle's load stands on the select-exam screen; Success carries the bundle. */
abstract class BundleState {
    object NotLoaded : BundleState()
    object Loading : BundleState()
    object Failed : BundleState()
}

/** Whether an exam was picked; ExamSelected carries where the pick leads. */
abstract class ExamSelectionState {
    object NotSelected : ExamSelectionState()
    object Failed : ExamSelectionState()
}
