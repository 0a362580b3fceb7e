/*
 * Navigation event for the magic-link-sent screen, carrying the email and the optional opener id.
 */
package app.store

data class GoToMagicLinkSent(val email: String, val openedFromId: Int?) : NavigationEvent()
