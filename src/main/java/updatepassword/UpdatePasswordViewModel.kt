/*
 * All screen state sits in one BehaviorSubject: callers read it through state or currentValue,
 * push new values with emit, and get view states and alert actions derived from it. The two
 * request methods never write that state; each returns a stream that begins with the value from
 * functions' started mapping and then gives the request's result, with failures turned into state
 * values.
 */
package updatepassword

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.account2.ParseException
import app.account2.PutPasswordLambda
import app.account2.StateHolder
import app.account2.UserDataStore
import app.updatepassword.AlertAction
import app.updatepassword.AlertActions
import app.updatepassword.ErrorMessage
import app.updatepassword.ForgotPasswordEmailState
import app.updatepassword.ForgotPasswordEmailStates
import app.updatepassword.ReviewRepository
import app.updatepassword.ScreenState
import app.updatepassword.ShowErrorAlert
import app.updatepassword.TypedError
import app.updatepassword.UpdatePasswordFunctions
import app.updatepassword.UpdatePasswordState
import app.updatepassword.UpdatePasswordStates
import app.updatepassword.UpdatePasswordViewState
import com.cyriro.android.R
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.api.request.PutPasswordRequest
import com.cyriro.android.api.request.SendMagicEmailRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * State of the update password screen (written from its callers: UpdatePasswordBinder,
 * ViewModelBinding, UpdatePasswordStateHandler). The current password is checked by logging in with
 * it; the new one is then sent, and the session token the server answers is kept.
 */
class UpdatePasswordViewModel(
    val functions: UpdatePasswordFunctions,
    val datastore: UserDataStore,
    val resources: Resources
) : ViewModel() {

    /**
     * Building the view model throws if the store has no current user; it starts with two empty
     * strings and both operations idle.
     */
    private val stateSource: BehaviorSubject<ScreenState> = BehaviorSubject.createDefault(
        ScreenState(
            datastore.currentUser ?: throw IllegalStateException("User cannot be null."),
            "",
            "",
            UpdatePasswordStates.idle,
            ForgotPasswordEmailStates.idle
        )
    )

    val state: Observable<ScreenState> = stateSource

    val viewStates: Observable<UpdatePasswordViewState> = stateSource.map { viewState(it) }.distinctUntilChanged()

    /**
     * Both derived streams drop repeats, so while the state stays at success, later emits do not
     * repeat the passwordUpdated alert.
     */
    val alertActions: Observable<AlertAction> = stateSource.map { alertAction(it) }.distinctUntilChanged()

    /**
     * The subject is created with a value, so the !! never fails.
     */
    fun currentValue(): Any = stateSource.value!!

    fun emit(state: ScreenState) {
        stateSource.onNext(state)
    }

    fun viewState(state: ScreenState): UpdatePasswordViewState {
        // Either request running disables input and Save; e.g. a filled current password, an empty
        // new one and nothing running still leaves Save off.
        val busy = state.updatePasswordState == UpdatePasswordStates.inProgress ||
            state.sendForgotPasswordEmailState == ForgotPasswordEmailStates.inProgress
        // Only an update failure reaches the alert box; an email failure goes through alertAction
        // instead.
        val error = state.updatePasswordState as? TypedError
        return UpdatePasswordViewState(
            saveButtonIsEnabled = !busy && state.currentPassword.isNotEmpty() && state.newPassword.isNotEmpty(),
            userInteractionIsEnabled = !busy,
            alertBoxIsVisible = error != null,
            alertBoxText = error?.message.orEmpty(),
            showCurrentPasswordError = error?.type == ReviewRepository.CURRENT_PASSWORD,
            showNewPasswordError = error?.type == ReviewRepository.NEW_PASSWORD,
        )
    }

    fun alertAction(state: ScreenState): AlertAction {
        val emailState = state.sendForgotPasswordEmailState
        // Order matters: a successful update wins over any email state.
        return when {
            state.updatePasswordState == UpdatePasswordStates.success -> AlertActions.passwordUpdated
            emailState == ForgotPasswordEmailStates.sent -> AlertActions.forgotPasswordEmailSent
            emailState is ErrorMessage -> ShowErrorAlert(emailState.message)
            else -> AlertActions.none
        }
    }

    fun updatePassword(state: ScreenState): Observable<UpdatePasswordState> {
        val api = datastore.parseApi
        // Logs in with the user's email and the typed current password to check it; success maps
        // to idle as a pass marker, failure to a TypedError.
        val checked: Single<UpdatePasswordState> = api.api.loginWithPassword(LoginWithPasswordRequest(state.user.email, state.currentPassword))
            .map<UpdatePasswordState> { UpdatePasswordStates.idle }
            .onErrorReturn { failure(it, ReviewRepository.CURRENT_PASSWORD) }
        // Any result other than idle is a failed check and is passed on without sending the new
        // password.
        val updated = checked.flatMap { result ->
            if (result != UpdatePasswordStates.idle) {
                Single.just(result)
            } else {
                // The session token the server answers is put on a copy of the user, which is then
                // logged in with the store.
                api.withSession(PutPasswordLambda(api, PutPasswordRequest(state.newPassword)))
                    .map<UpdatePasswordState> { response ->
                        UserDataStore.logInUser(datastore, state.user.copy(sessionToken = response.sessionToken), false)
                        UpdatePasswordStates.success
                    }
                    .onErrorReturn { failure(it, ReviewRepository.NEW_PASSWORD) }
            }
        }
        // The started value is emitted at once, then the request runs on the store's I/O
        // scheduler, whose thread delivers the result unless the subscriber moves it.
        return Observable.just(Unit).map(functions.updatePasswordStarted).cast(UpdatePasswordState::class.java)
            .concatWith(updated.subscribeOn(datastore.ioScheduler).toObservable())
    }

    fun sendForgotPasswordEmail(email: String): Observable<ForgotPasswordEmailState> {
        val sent = datastore.parseApi.api.sendMagicEmail(SendMagicEmailRequest(email, "VEcpw3DhnA"))
            .map<ForgotPasswordEmailState> { ForgotPasswordEmailStates.sent }
            .onErrorReturn { ErrorMessage(resources.getString(R.string.unknown_error)) }
        // Same shape as updatePassword, and any send failure gives the generic unknown error text.
        return Observable.just(Unit).map(functions.forgotPasswordStarted).cast(ForgotPasswordEmailState::class.java)
            .concatWith(sent.subscribeOn(datastore.ioScheduler).toObservable())
    }

    /**
     * A refused login marks the current password, a refused update the new one; any other failure
     * marks no input.
     */
    private fun failure(error: Throwable, type: ReviewRepository): UpdatePasswordState = when {
        // An update failure gives NEW_PASSWORD with unknown_error; a login refused as
        // OBJECT_NOT_FOUND gives CURRENT_PASSWORD with the incorrect-password text; any other
        // login failure, such as a network error, gives GENERAL.
        type != ReviewRepository.CURRENT_PASSWORD -> TypedError(type, resources.getString(R.string.unknown_error))
        (error as? ParseException)?.errorType == StateHolder.OBJECT_NOT_FOUND ->
            TypedError(type, resources.getString(R.string.update_password_current_incorrect))
        else -> TypedError(ReviewRepository.GENERAL, resources.getString(R.string.unknown_error))
    }
}
