/*
 * Action that sets the sheet's loading state.
 */
package filtersheet

data class SetLoadingState(
    val loadingState: LoadingState,
) : FilterAction2()
