/*
 * Implemented by the activity to carry out the login screen's navigation.
 */
package app.store

/** Where the login screen leads (LoginBinder): the activity (LaunchActivity) implements it. */
interface Navigator {
    fun navigate(event: NavigationEvent)

    fun navigateUp()
}
