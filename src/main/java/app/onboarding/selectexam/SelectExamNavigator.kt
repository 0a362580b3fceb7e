/*
 * Contract that takes a NavigationEvent to its destination.
 */
package app.onboarding.selectexam

/** Where the select-exam screen leads (SelectExamPresenter): the activity (LaunchActivity) implements it. */
interface SelectExamNavigator {
    fun navigate(destination: NavigationEvent)
}
