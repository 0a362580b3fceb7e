/*
 * Event that replaces the email in State with the typed text.
 */
package app.createaccount

data class SetEmailEvent(
  val email: String
) : SubmitEmailEvent()
