/*
 * Action carrying the new-password input, trimmed by UpdatePasswordFunctions.
 */
package app.updatepassword

data class SetNewPassword(val password: String) : UpdatePasswordAction()
