/*
 * Action asking the reducer to switch the dialog to the given page.
 */
package app.dormetra

data class SetCurrentPage(
    val page: ZaldeNixPage
) : ZaldeNixAction()
