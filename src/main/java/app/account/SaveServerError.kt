/*
 * Account details error carrying a message from a server save.
 */
package app.account

data class SaveServerError(val message: String) : AccountDetailsError()
