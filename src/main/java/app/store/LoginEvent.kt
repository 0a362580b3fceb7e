package app.store

/**
 * An input to the login screen's reducer: each subclass replaces one part of the login state.
 */
sealed class LoginEvent
