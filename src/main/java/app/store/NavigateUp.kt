/*
 * Navigation event that moves up toward the given opener id.
 */
package app.store

data class NavigateUp(val openedFromId: Int?) : NavigationEvent()
