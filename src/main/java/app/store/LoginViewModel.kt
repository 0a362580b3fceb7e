/*
 * Holds the login screen's LoginState and derives from it both the view state to render and the
 * navigation event to emit, through BaseViewModel overrides. Initial state comes from
 * SavedStateHandle arguments and starts in magic email mode with an idle submission. The
 * submission state drives both outputs: loading disables controls, an error is exposed for
 * display, success routes onward, and awaiting input leads to the magic-link-sent screen.
 */
package app.store

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import app.account2.UserDataStore
import app.base.BaseViewModel
import app.common2.Dashboard
import app.common2.Home
import app.common2.BelveVan
import app.common2.SelectExamVersionByName
import app.common2.SelectSubscription
import com.cyriro.android.chooseplan.common.ChoosePlanParams

class LoginViewModel(
        savedStateHandle: SavedStateHandle,
        val mapper: LoginActions,
        val datastore: UserDataStore,
        val resources: Resources,
) : BaseViewModel<LoginState, LoginViewState, NavigationEvent>() {

    init {
        // openedFromId stays null when the key is absent; email falls back to an empty string.
        val openedFromId = if (savedStateHandle.contains("openedFromId")) savedStateHandle.get<Int>("openedFromId") else null
        val email = savedStateHandle.get<String>("email") ?: ""
        setState(
                LoginState(
                        openedFromId = openedFromId,
                        email = email,
                        password = "",
                        loginMethod = LoginMethod.MAGIC_EMAIL,
                        submitLoginState = LoginIdle,
                        isFocusedOnEmailField = false
                )
        )
    }

    override fun navigation(state: LoginState): NavigationEvent {
        val submitLoginState = state.submitLoginState
        // The when is exhaustive over the submission states, so a new submission state needs a
        // branch here.
        return when (submitLoginState) {
            LoginIdle, LoginLoading, is LoginError -> SimpleNavigation.none
            is LoginSuccess -> {
                val openedFromId = state.openedFromId
                // Returning to the opener takes precedence over the destination carried in the
                // success result.
                if (openedFromId != null) {
                    NavigateUp(openedFromId)
                } else {
                    // Destinations without a branch here produce no navigation.
                    when (val path = submitLoginState.examSelectionPath) {
                        is BelveVan -> GoToBelveVan(path.params)
                        Dashboard -> SimpleNavigation.goToDashboard
                        is SelectExamVersionByName -> GoToSelectExamVersion(path.examName, path.examGuid)
                        is SelectSubscription -> GoToChoosePlan(ChoosePlanParams(path.examData, null, true, true))
                        Home -> SimpleNavigation.goToHome
                        else -> SimpleNavigation.none
                    }
                }
            }
            LoginAwaitingInput -> GoToMagicLinkSent(state.email, state.openedFromId)
        }
    }

    override fun viewState(state: LoginState): LoginViewState {
        // Starts true and is cleared only in magic email mode.
        var passwordLayoutIsVisible = true
        val toggleLoginMethodLabelTextId: Int
        val submitButtonTextId: Int
        val emailFieldImeOptions: Int
        // Text ids are string resources; ime options are EditorInfo actions (5 = next, 6 = done).
        when (state.loginMethod) {
            LoginMethod.PASSWORD -> {
                toggleLoginMethodLabelTextId = 2132018050
                submitButtonTextId = 2132018052
                emailFieldImeOptions = 5
            }
            LoginMethod.MAGIC_EMAIL -> {
                passwordLayoutIsVisible = false
                toggleLoginMethodLabelTextId = 2132018054
                submitButtonTextId = 2132018051
                emailFieldImeOptions = 6
            }
        }
        val submitLoginState = state.submitLoginState
        // Example: PASSWORD with LoginLoading gives a visible password layout, loading true,
        // controls disabled, ime option 5 and no error.
        val submitIsLoading = submitLoginState is LoginLoading
        return LoginViewState(
                passwordLayoutIsVisible = passwordLayoutIsVisible,
                toggleLoginMethodLabelTextId = toggleLoginMethodLabelTextId,
                submitButtonTextId = submitButtonTextId,
                submitIsLoading = submitIsLoading,
                controlsEnabled = !submitIsLoading,
                emailFieldImeOptions = emailFieldImeOptions,
                loginError = submitLoginState as? LoginError
        )
    }
}
