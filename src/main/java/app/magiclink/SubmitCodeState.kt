/*
 * Singleton submission and resend states. The error kinds split a blank or rejected code from each
 * request's connection failure. StudyState is an alias.
 */
package app.magiclink

/** Where the code submission (or the resend of the email) stands. */
sealed class SubmitCodeState

typealias StudyState = SubmitCodeState

object SubmitCodeIdle : SubmitCodeState()

object SubmitCodeLoading : SubmitCodeState()

object ResendEmailLoading : SubmitCodeState()

object ResendEmailSent : SubmitCodeState()

enum class SubmitCodeErrorType { BLANK_CODE, INVALID_CODE, SUBMIT_CODE_CONNECTION, RESEND_EMAIL_CONNECTION }
