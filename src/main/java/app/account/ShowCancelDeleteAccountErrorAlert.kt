/*
 * Effect whose message the handler shows in a two-button alert.
 */
package app.account

data class ShowCancelDeleteAccountErrorAlert(val message: String) :
    AccountDetailsEffect()
