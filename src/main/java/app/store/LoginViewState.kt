/*
 * Render-ready snapshot built by LoginViewModel.viewState and applied to the views by
 * LoginFragmentBinder.
 */
package app.store

data class LoginViewState(
        val passwordLayoutIsVisible: Boolean,
        val toggleLoginMethodLabelTextId: Int,
        val submitButtonTextId: Int,
        val submitIsLoading: Boolean,
        val controlsEnabled: Boolean,
        val emailFieldImeOptions: Int,
        val loginError: LoginError?
)
