/*
 * The activity receives each effect together with the view model that raised it.
 */
package app.levelup

/** Carries out the Level Up setup's effects (pages, quiz start, plans); the activity implements it. */
interface LevelUpNavigator {
    fun navigate(effect: Effect, viewModel: LevelUpViewModel)
}
