/*
 * Action carrying the current-password input, trimmed by UpdatePasswordFunctions.
 */
package app.updatepassword

data class SetCurrentPassword(val password: String) : UpdatePasswordAction()
