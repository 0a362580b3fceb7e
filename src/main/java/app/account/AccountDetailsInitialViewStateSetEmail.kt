/*
 * Action carrying the trimmed email; the presenter sends it even when empty.
 */
package app.account

data class SetEmail(val email: String) : AccountDetailsAction()
