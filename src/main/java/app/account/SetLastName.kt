/*
 * Action holding a trimmed last name, or null when it was blank.
 */
package app.account

data class SetLastName(val lastName: String?) : AccountDetailsAction()
