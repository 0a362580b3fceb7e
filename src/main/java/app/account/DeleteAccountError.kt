/*
 * Account details error carrying a message about deleting the account.
 */
package app.account

data class DeleteAccountError(val message: String) : AccountDetailsError()
