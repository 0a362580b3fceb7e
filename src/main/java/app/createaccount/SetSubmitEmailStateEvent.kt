/*
 * Event that replaces the submit state in State with the given one.
 */
package app.createaccount

data class SetSubmitEmailStateEvent(
  val state: SubmitEmailState
) : SubmitEmailEvent()
