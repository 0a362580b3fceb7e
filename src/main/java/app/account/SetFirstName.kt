/*
 * Action holding a trimmed first name, or null when it was blank.
 */
package app.account

data class SetFirstName(val firstName: String?) : AccountDetailsAction()
