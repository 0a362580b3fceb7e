/*
 * The two activity-side moves of the exam settings screen: leave, or open activation.
 */
package app.cylebex

/** The exam settings screen's activity side (CyleBexBinder's calls); LaunchActivity implements it. */
interface CyleBexNavigator {
    fun goBack()

    fun navigateActivation()
}
