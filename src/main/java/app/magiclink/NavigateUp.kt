/*
 * Magic-link action carrying openedFromId, which may be null.
 */
package app.magiclink

data class NavigateUp(val openedFromId: Int?) : MagicLinkAction()
