/*
 * Turns one submitted email into a stream of create-account events. A blank or malformed email
 * yields a single error event. A valid one yields SubmitEmailLoading first, then creates the user
 * on the server, saves it with SubscriptionSync on the I/O scheduler, applies
 * SubmitEmailErrorHandler and SubmitEmailReducer, loads the product list, resolves the exam path
 * and emits a success event. A failure anywhere in that chain becomes the item
 * SubmitEmailErrorHandler returns.
 */
package app.createaccount

import android.content.res.Resources
import app.account2.SubscriptionSync
import app.common2.ExamSelectionResolver
import app.common2.PlanHeader
import app.common2.PurchaseDestination
import app.store.FieldType
import app.validation.EmailValidator
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.CreateUserRequest
import com.cyriro.android.util.AccessibleText
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.UUID

/**
 * The create-account request (moved here from the sign-up branch of the merged
 * app/shared/TaggedDelegate.kt): checks the email, creates the user with a generated password,
 * stores the signed-in user, loads the user's data and resolves where the new user goes.
 */
class CreateAccountRequest(
    val primary: CreateAccountViewModel,
    val examSelectionPathHelper: ExamSelectionResolver
) : Function<String, Observable<Any>> {

    override fun apply(o: String): Observable<Any> {
                val email = o
                val viewModel = primary
                // Blankness is checked first, so whitespace-only input gets the blank message
                // rather than the malformed one.
                val blank = email.isBlank()
                val emailField = FieldType.EMAIL
                val resources: Resources = viewModel.resources
                val observable: Observable<Any>
                // A blank email and a malformed email each emit a single input error, and neither
                // reaches the network.
                if (blank) {
                    val string = resources.getString(2132017395)
                    // The message serves as both the shown text and its accessible text.
                    val text = AccessibleText(string, string)
                    observable = Observable.just(SubmitEmailError(emailField, text))
                } else if (!EmailValidator.isValidEmail(email)) {
                    val string = resources.getString(2132018041)
                    val text = AccessibleText(string, string)
                    observable = Observable.just(SubmitEmailError(emailField, text))
                } else {
                    // A fresh random UUID is generated for every sign-up attempt. The email fills
                    // two fields of the request.
                    val generatedId = UUID.randomUUID().toString()
                    val examRepository = viewModel.datastore
                    val request = CreateUserRequest(email, generatedId, email)
                    // The reply supplies only the id, session token and creation time. The email
                    // fills the third and fourth fields of the built user, and the rest are null.
                    val created = examRepository.parseApi.api.createUser(request)
                        .map { ParseUser(it.userId, it.sessionToken, email, email, null, null, it.createdAt, null) }
                    val saver = SubscriptionSync(examRepository, 0)
                    // The save runs as a side effect before anything downstream sees the user, and
                    // subscribeOn moves both the request and the save onto the I/O scheduler.
                    val scheduled = created.doOnSuccess(saver).subscribeOn(examRepository.ioScheduler)
                    val userCreated = scheduled.doOnSuccess(SubmitEmailErrorHandler(viewModel))
                    // The app bundle is loaded before the exam path is resolved from it, as the login paths do
                    val chained = userCreated.flatMap { SubmitEmailReducer(viewModel).apply(it) as io.reactivex.rxjava3.core.Single<*> }
                        .flatMap { examRepository.fetchProductList() }
                        .flatMap { examSelectionPathHelper.resolveSelection(PlanHeader) }
                        .map { Mapper.toSuccessEvent.apply(it as PurchaseDestination) }
                    // onErrorReturn replaces any failure with one final item, so subscribers see
                    // an event rather than an error. startWithItem emits the loading state before
                    // the request starts.
                    observable = chained.toObservable().onErrorReturn(SubmitEmailErrorHandler(viewModel))
                        .startWithItem(SubmitEmailLoading)
                }
                return observable
    }
}
