/*
 * Email and submit state. The fields are mutable, so the reducer copies before changing them.
 */
package app.createaccount

data class State(
  var email: String,
  var submitEmailState: SubmitEmailState
)
