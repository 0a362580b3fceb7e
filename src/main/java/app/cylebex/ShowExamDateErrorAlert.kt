/*
 * An action shown as an error dialog with one OK button.
 */
package app.cylebex

data class ShowExamDateErrorAlert(val message: String) : CyleBexAction()
