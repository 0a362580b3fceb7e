/*
 * Picks one of three results by the kind given at construction. Kind 0 builds an observable that
 * resends the magic-link email to the address in the view model's current state. Kind 1 returns
 * the datastore's initial-data load. Any other kind maps a thrown error to a SubmitCodeError whose
 * text comes from the view model's resources. The view model supplies the state, datastore and
 * resources. For kind 0 it must already hold a State, or the cast fails.
 */
package app.magiclink

import app.account2.ParseException
import app.account2.StateHolder as ParseErrorCode
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText

class MagicLinkEffects : io.reactivex.rxjava3.functions.Function<Any, Any> {
    private val viewModel: MagicLinkViewModel
    private val kind: Int

    constructor(viewModel: MagicLinkViewModel, kind: Int) {
        this.kind = kind
        this.viewModel = viewModel
    }
    /**
     * Kinds 0 and 1 ignore the argument; only the other kinds read it as the error to classify.
     */
    override fun apply(error: Any): Any {
        if (kind ==0) {
            // resend the magic link email: emits ResendEmailSent, an error on failure, and starts with the loading state
            val state = viewModel.stateSource.value as State
            val value = viewModel.datastore.resendMagicEmail(state.email)
                .map(MagicLinkMappers.TO_EMPTY_ACTION)
                .toObservable()

            val errorText = viewModel.resources.getString(R.string.an_error_has_occurred)
            // A failed resend becomes a RESEND_EMAIL_CONNECTION error item, so the stream
            // completes instead of erroring. The same string fills both parts of the
            // AccessibleText.
            val blah = value.onErrorReturnItem(
                SubmitCodeError(
                    SubmitCodeErrorType.RESEND_EMAIL_CONNECTION,
                    AccessibleText(
                        errorText,
                        errorText
                    )
                )
            )
            val result = blah.startWithItem(ResendEmailLoading)
            return result
        }
        else{
            if(kind==1){
               return viewModel.datastore.loadInitialData()
            }
            else {
                val notFound = (error as? ParseException)?.errorType
                // Only OBJECT_NOT_FOUND and SCRIPT_FAILED count as a wrong code. Any other error
                // becomes a connection failure, and so does an error that is not a ParseException,
                // since errorType is then null.
                if (notFound === ParseErrorCode.OBJECT_NOT_FOUND || notFound === ParseErrorCode.SCRIPT_FAILED) {
                    val invalidCodeText = viewModel.resources.getString(R.string.magic_link_invalid_code_error)
                    return SubmitCodeError(
                        SubmitCodeErrorType.INVALID_CODE,
                        AccessibleText(
                            invalidCodeText,
                            invalidCodeText
                        )
                    )
                }
                else {
                    val errorText = viewModel.resources.getString(R.string.an_error_has_occurred)
                    return SubmitCodeError(
                        SubmitCodeErrorType.SUBMIT_CODE_CONNECTION,
                        AccessibleText(
                            errorText,
                            errorText
                        )
                    )
                }
            }
        }
    }
}
