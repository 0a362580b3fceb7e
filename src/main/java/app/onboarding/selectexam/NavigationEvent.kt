package app.onboarding.selectexam

/** Where the select-exam screen sends the user (ExamViewModel.navigation). */
abstract class NavigationEvent

/** The picked exam opened: on to the dashboard. */
object ReferralButton : NavigationEvent()

/** Nothing to do: stay on the list. */
object PlanSelectionState : NavigationEvent()

/** The bundle or the pick failed: show the error. */
object PlanStatus : NavigationEvent()
