package app.store

/**
 * Outcome of a login submission, kept in the login state as its submitLoginState.
 */
sealed class LoginResult

/**
 * Nothing submitted yet.
 */
object LoginIdle : LoginResult()

/**
 * A submission is in flight.
 */
object LoginLoading : LoginResult()

/**
 * The login email was sent; the user must now enter the emailed code.
 */
object LoginAwaitingInput : LoginResult()
