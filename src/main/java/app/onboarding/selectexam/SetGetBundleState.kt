/*
 * Action that replaces the state's bundle loading state with the carried value.
 */
package app.onboarding.selectexam

data class SetGetBundleState(
        val state: BundleState
) : ExamAction()
