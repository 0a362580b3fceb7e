package app.account

import app.validation.EmailValidator as StringUtils
import com.cyriro.android.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

// the cancel and delete user actions map throwables into our internal state and then forward them along as effects
// the update user must figure out whether to create an error or run the user info request and map it accordingly

class EffectMapper(
        private val viewModel: AccountDetailsViewModel,
): Function<AccountState, Observable<AccountDetailsMessage>> {

    override fun apply(
            state: AccountState,
    ): Observable<AccountDetailsMessage> {

        // Validate email
        return if (!StringUtils.isValidEmail(state.email)) {

            // An invalid email is reported locally as a single message and no request is sent.
            val error = viewModel.resources.getString(R.string.account_details_error_invalid_email)

            Observable.just(
                    SaveEmailError(error)
            )

        } else {

            // The trimmed or raw values are sent exactly as held in state; Loading comes first,
            // and any failure becomes a SaveServerError.
            val result = viewModel.datastore.updateUserInfo(state.email, state.firstName, state.lastName)
                    .toObservable()
                    .map(AccountDetailsMapper.toSaveResult)

            result.onErrorReturn(SaveServerErrorMapper(viewModel))
                    .startWithItem(AccountDetailsMessage.Loading)
        }
    }
}

class CancelAccountDeletionErrorMapper(
        private val viewModel: AccountDetailsViewModel,
): Function<Throwable, AccountDetailsMessage> {

    override fun apply(
            it: Throwable,
    ): AccountDetailsMessage {

        // Cancel and delete failures share one localized message and differ only in the message
        // type.
        val error = viewModel.resources.getString(R.string.account_details_error_deletion)

        return CancelAccountDeletionError(ErrorText.withCause(error, it))
    }
}

class DeleteAccountErrorMapper(
        private val viewModel: AccountDetailsViewModel,
): Function<Throwable, AccountDetailsMessage> {

    override fun apply(
            it: Throwable,
    ): AccountDetailsMessage {

        val error = viewModel.resources.getString(R.string.account_details_error_deletion)

        return DeleteAccountError(ErrorText.withCause(error, it))
    }
}
