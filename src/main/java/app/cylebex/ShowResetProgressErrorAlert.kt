/*
 * An action shown as an error dialog with OK and Retry buttons.
 */
package app.cylebex

data class ShowResetProgressErrorAlert(val message: String) : CyleBexAction()
