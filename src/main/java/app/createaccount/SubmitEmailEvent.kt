package app.createaccount

/** A change to the create-account state (SubmitEmailReducer). */
sealed class SubmitEmailEvent
