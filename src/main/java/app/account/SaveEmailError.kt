/*
 * Account details error carrying a message about saving the email.
 */
package app.account

data class SaveEmailError(val message: String) : AccountDetailsError()
