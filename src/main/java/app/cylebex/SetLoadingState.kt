/*
 * Action that carries the loading state of a progress reset or an exam date update.
 */
package app.cylebex

data class SetLoadingState(val loadingState: LoadingState) : CyleBexAction()
