/*
 * Turns each submitted login state into a stream of login results. The state's login method picks
 * a branch. Each branch checks the e-mail, and the password login branch also checks the password.
 * The first failed check becomes a field error, with an accessible message taken from the view
 * model's resources. Valid input starts a request through the data store's API on its io
 * scheduler. Any failure is turned into a result item by one of the view model's error mappers.
 */
package app.session

import app.account2.SubscriptionSync
import app.common2.ExamSelectionResolver
import app.common2.PlanHeader
import app.common2.PurchaseDestination
import app.store.FieldType as LoginField
import app.store.LoginError as LoginInputError
import app.store.LoginLoading as LoginInProgress
import app.store.LoginState
import app.store.LoginViewModel
import app.store.emailErrorMapper
import app.store.passwordErrorMapper
import app.validation.EmailValidator
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.api.request.SendMagicEmailRequest
import com.cyriro.android.util.AccessibleText
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single as RxSingle
import io.reactivex.rxjava3.functions.Function as Mapper

/**
 * The login screen's requests (moved here from the login branch of app/takequiz/SessionMapper.kt):
 * password login and the magic-email request, as a stream of login results.
 */
class LoginRequestMapper(
    val primarySource: LoginViewModel,
    val secondarySource: ExamSelectionResolver
) : Mapper<LoginState, Observable<Any>> {

    /**
     * Maps a login state to a stream that first emits the in-progress marker, then either an input
     * error or the request outcome.
     */
    override fun apply(value: LoginState): Observable<Any> {
        val loginState = value
        val viewModel = primarySource
        val repository = viewModel.datastore
        val resources = viewModel.resources
        val email = loginState.email
        // Login method ordinals: 0 email and password, 1 magic link by e-mail.
        val result: RxSingle<Any> = when (loginState.loginMethod.ordinal) {
            0 -> {
                val password = loginState.password
                // Checks run in a fixed order and stop at the first failure, so a blank e-mail
                // with a blank password reports both fields, not just the e-mail.
                if (email.isBlank() && password.isBlank()) {
                    // The same resolved string serves as both the visible and the spoken text.
                    val string = resources.getString(2132018042)
                    val text = AccessibleText(string, string)
                    RxSingle.just(LoginInputError(LoginField.BOTH, text))
                } else if (email.isBlank()) {
                    val string = resources.getString(2132018040)
                    val text = AccessibleText(string, string)
                    RxSingle.just(LoginInputError(LoginField.EMAIL, text))
                } else if (!EmailValidator.isValidEmail(email)) {
                    // A non-blank e-mail that fails the format check gets its own message, still
                    // marking only the e-mail field.
                    val string = resources.getString(2132018041)
                    val text = AccessibleText(string, string)
                    RxSingle.just(LoginInputError(LoginField.EMAIL, text))
                } else if (password.isBlank()) {
                    // The password is checked only once the e-mail passes, so a bad e-mail with a
                    // blank password reports just the e-mail.
                    val string = resources.getString(2132018048)
                    val text = AccessibleText(string, string)
                    RxSingle.just(LoginInputError(LoginField.PASSWORD, text))
                } else {
                    val request = LoginWithPasswordRequest(email, password)
                    val loginCall = repository.parseApi.api.loginWithPassword(request)
                    // After the password call succeeds the user is stored, user data and the app bundle
                    // loaded, login completed and the account synced, each step waiting for the one before.
                    val userHandler = SubscriptionSync(repository, 0)
                    // doOnSuccess hands the login response to SubscriptionSync before any later
                    // step runs. subscribeOn moves the subscription, and so the API call, onto the
                    // io scheduler.
                    val scheduledLogin = loginCall.doOnSuccess(userHandler)
                        .subscribeOn(repository.ioScheduler)
                    // Each flatMap starts only after the step before it succeeds, and an error
                    // skips every later step.
                    val userDataLoaded = scheduledLogin.flatMap { repository.loadInitialData() }.flatMap { repository.fetchProductList() }
                    val accountRepository = secondarySource
                    val accountSynced = userDataLoaded.flatMap { accountRepository.resolveSelection(PlanHeader) }
                    // The selection result is cast to PurchaseDestination. If it is anything else,
                    // the cast throws inside map, and onErrorReturn below turns that into a result
                    // like any other failure.
                    val loginCompleted = accountSynced.map { viewModel.mapper.destinationMapper.apply(it as PurchaseDestination) as Any }
                    // Any failure along the chain goes to the login error handler instead of
                    // ending the stream with an error.
                    loginCompleted.onErrorReturn(viewModel.passwordErrorMapper())
                }
            }
            1 -> {
                if (email.isBlank()) {
                    // A blank e-mail here uses a different message from the password branch, while
                    // the invalid-format message is the same resource in both.
                    val string = resources.getString(2132018046)
                    val text = AccessibleText(string, string)
                    RxSingle.just(LoginInputError(LoginField.EMAIL, text))
                } else if (!EmailValidator.isValidEmail(email)) {
                    val string = resources.getString(2132018041)
                    val text = AccessibleText(string, string)
                    RxSingle.just(LoginInputError(LoginField.EMAIL, text))
                } else {
                    // The magic-link branch needs only a valid e-mail; no password is checked
                    // here.
                    val request = SendMagicEmailRequest(email, "VEcpw3DhnA")
                    // The response goes through the view model's result mapper, and errors from
                    // the call or the mapper become an item through the e-mail error mapper.
                    val sendRequest = repository.parseApi.api.sendMagicEmail(request)
                        .subscribeOn(repository.ioScheduler)
                        .map { viewModel.mapper.resultMapper.apply(it) as Any }
                    sendRequest.onErrorReturn(viewModel.emailErrorMapper())
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // The in-progress item comes before any result, including immediate input errors.
        return result.toObservable().startWithItem(LoginInProgress)
    }
}
