/*
 * A single callback through which the screen hands each destination to its host.
 */
package app.createaccount

/** Where the create-account screen leads: the activity (LaunchActivity) implements it. */
interface CreateAccountNavigator {
    fun navigate(event: NavigationEvent)
}
