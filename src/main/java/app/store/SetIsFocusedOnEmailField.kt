package app.store

/**
 * Event that records whether the email field has focus.
 */
data class SetIsFocusedOnEmailField(val isFocused: Boolean) : LoginEvent()
