/*
 * An error state of the forgot-password e-mail request, carrying its message.
 */
package app.updatepassword

data class ErrorMessage(val message: String) : ForgotPasswordEmailState() {
    override fun toString(): String = "Error(message=$message)"
}
