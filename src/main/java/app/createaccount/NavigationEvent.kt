/*
 * Three singleton destinations: home, exam search, or staying on the screen.
 */
package app.createaccount

/** Where the create-account screen sends the user. */
sealed class NavigationEvent

object GoToHome : NavigationEvent()

object GoToExamSearch : NavigationEvent()

object NoNavigation : NavigationEvent()
