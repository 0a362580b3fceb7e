/*
 * Serves the presenter in two roles. As a BiFunction, it folds an action into a copy of State. As
 * a Function, it turns a submit click into a stream of loading states. That stream saves a changed
 * name first, activates the code through the session API, records the response in the datastore
 * and ends in COMPLETE, or in whatever LicenseCodeErrorMapper returns on failure.
 */
package app.licensecode

import app.account2.UserLicenseRequestLambda
import app.account2.onLicenseCodeActivated
import com.cyriro.android.api.response.ActivateLicenseCodeResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

class LicenseCodeReducer(val viewModel: LicenseCodeViewModel) : BiFunction<Any, Any, Any>, Function<Any, Any> {
    override fun apply(action: Any, oldState: Any): State {
        val action2 = action as LicenseCodeAction
        val state = oldState as State

        // The when has no else, so LicenseCodeAction's subtypes must all be covered here; a new
        // subtype won't compile until it is handled.
        return when (action2) {
            is SetFirstName -> state.copy(firstName = action2.firstName)
            is SetLastName -> state.copy(lastName = action2.lastName)
            is SetLicenseCode -> state.copy(licenseCode = action2.licenseCode)
            is SetLoadingState -> state.copy(loadingState = action2.loadingState)
        }
    }

    override fun apply(event: Any): Any {
        val state = viewModel.stateSource.value as State

        val viewState = viewModel.stateSource.value as State
        val viewState2 = viewModel.stateSource.value as State
        val viewState3 = viewModel.stateSource.value as State
        // If any field is blank, no request runs; for example, an empty code yields a stream of
        // just LOADING.
        if (viewState.firstName.isBlank() || viewState2.lastName.isBlank() || viewState3.licenseCode.isBlank()) {
            return Observable.just(LoadingState.LOADING)
        }

        val firstName = viewState.firstName
        val lastName = viewState2.lastName
        val licenseCode = viewState3.licenseCode

        val user = state.user
        // Only update the user's name when it differs from the stored one
        val update = if (user.firstName == firstName && user.lastName == lastName) {
            Single.just(Unit)
        } else {
            viewModel.datastore.updateUserInfo(user.email, firstName, lastName)
        }
        // Activation waits for the name update, and a failed update skips activation and goes to
        // the error mapper.
        val completion = update.flatMap {
                viewModel.datastore.parseApi.withSession(UserLicenseRequestLambda(licenseCode, viewModel.datastore.parseApi, 0))
                    .doOnSuccess { viewModel.datastore.onLicenseCodeActivated(it as ActivateLicenseCodeResponse) }
            }
            .toObservable()
            .map(ActionMapper.FOURTH)
        // IDLE is emitted before any request. A successful run with an unchanged name emits IDLE
        // then COMPLETE, which navigation turns into ENABLED.
        return completion.onErrorReturn(LicenseCodeErrorMapper(viewModel))
            .startWithItem(LoadingState.IDLE)
    }
}
