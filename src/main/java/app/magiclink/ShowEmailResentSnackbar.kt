/*
 * Magic-link action carrying the email that the presenter shows in its resent snackbar.
 */
package app.magiclink

data class ShowEmailResentSnackbar(
    val email: String,
) : MagicLinkAction()
