/*
 * Effect whose message the handler shows in a one-button alert.
 */
package app.account

data class ShowDeleteAccountErrorAlert(val message: String) : AccountDetailsEffect()
