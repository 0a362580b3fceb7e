/*
 * Singleton states of the email submission: idle, waiting on the request, or refused because the
 * email already exists.
 */
package app.createaccount

/** Where the create-account request stands. */
sealed class SubmitEmailState

object SubmitEmailIdle : SubmitEmailState()

object SubmitEmailLoading : SubmitEmailState()

/** The server already has an account for the email. */
object EmailTaken : SubmitEmailState()
