/*
 * Turns one code submission into a stream of screen states: SubmitCodeLoading at once, then either
 * SubmitCodeSuccess with the resolved destination or a SubmitCodeError. Each step runs only after
 * the previous one succeeds, and onErrorReturn turns any failure along the chain into a single
 * error value, so the stream completes normally either way.
 */
package app.handlers

import app.account2.LoginResultMapper
import app.account2.ParseException
import app.account2.StateHolder
import app.common2.ExamSelectionFromBundle
import app.common2.ExamSelectionResolver
import app.common2.PurchaseDestination
import app.magiclink.MagicLinkViewModel
import app.magiclink.SubmitCodeSuccess
import app.magiclink.State
import app.magiclink.SubmitCodeError
import app.magiclink.SubmitCodeErrorType
import app.magiclink.SubmitCodeLoading
import com.cyriro.android.R
import com.cyriro.android.api.request.LoginWithCodeRequest
import com.cyriro.android.util.AccessibleText
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The code screen's submission (kind 1, the one MagicLinkSentPresenter uses): signs in with the
 * emailed code of the screen's current state, stores the user (LoginResultMapper), loads the
 * user's data and resolves where the user goes from the bundle (as ProductLoader kind 0); a code the server refuses
 * is the invalid-code error, any other failure the connection error.
 */
class PathResolvingFunction(val target: Any, val kind: Int, val pathHelper: ExamSelectionResolver) : Function<Any, Observable<Any>> {

    /**
     * The incoming value is ignored; the email and code come from the view model's state as it
     * stands when apply runs.
     */
    override fun apply(ignored: Any): Observable<Any> {
        val viewModel = target as MagicLinkViewModel
        // The state source must hold a State, or this cast throws before any request is made.
        val state = viewModel.stateSource.value as State
        val resources = viewModel.resources
        val datastore = viewModel.datastore
        // Nothing is sent until the result is subscribed. The subscribeOn below moves that
        // subscription, and with it the sign-in request, onto the datastore's io scheduler.
        return datastore.parseApi.api.loginWithCode(LoginWithCodeRequest(state.email, state.code))
            .map(LoginResultMapper(datastore))
            .flatMap { datastore.loadInitialData() }
            // the app bundle that the exam path is resolved from, as the other sign-in paths load it
            .flatMap { datastore.fetchProductList() }
            .flatMap { pathHelper.resolveSelection(ExamSelectionFromBundle) }
            .subscribeOn(datastore.ioScheduler)
            .map { SubmitCodeSuccess(it as PurchaseDestination) as Any }
            .onErrorReturn { error ->
                val type = (error as? ParseException)?.errorType
                // Only these two server error kinds count as a refused code. Any other failure
                // gets the connection error, including one that isn't a ParseException and so has
                // a null type.
                if (type === StateHolder.OBJECT_NOT_FOUND || type === StateHolder.SCRIPT_FAILED) {
                    // The same text serves as both the shown text and the accessible text.
                    val text = resources.getString(R.string.magic_link_invalid_code_error)
                    SubmitCodeError(SubmitCodeErrorType.INVALID_CODE, AccessibleText(text, text))
                } else {
                    val text = resources.getString(R.string.an_error_has_occurred)
                    SubmitCodeError(SubmitCodeErrorType.SUBMIT_CODE_CONNECTION, AccessibleText(text, text))
                }
            }
            .toObservable()
            .startWithItem(SubmitCodeLoading)
    }
}
