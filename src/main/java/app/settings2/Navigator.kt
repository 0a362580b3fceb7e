/*
 * Implemented by the activity; force is passed through as given.
 */
package app.settings2

/** The activity's side of the app preferences screen: it leaves the screen. */
interface Navigator {
    fun navigateUp(force: Boolean)
}
