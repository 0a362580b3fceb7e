package app.store

/**
 * Where the login screen goes next; derived from the login state by the view model.
 */
sealed class NavigationEvent
