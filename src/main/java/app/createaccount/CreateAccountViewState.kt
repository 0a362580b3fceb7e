/*
 * What the screen shows: the error, the loading spinner and whether controls are enabled.
 */
package app.createaccount

data class CreateAccountViewState(
  val submitEmailError: SubmitEmailError?,
  val submitIsLoading: Boolean,
  val controlsEnabled: Boolean
)
