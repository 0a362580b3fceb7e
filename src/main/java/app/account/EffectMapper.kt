package app.account

import app.util.StringUtils

// the cancel and delete user actions map throwables into our internal state and then forward them along as effects
// the update user must figure out whether to create an error or run the user info request and map it accordingly

class EffectMapper(
        private val viewModel: AccountDetailsViewModel,
): Wa.g_2<AccountState, Ta.e_2<AccountDetailsMessage>> {

    override fun apply(
            state: AccountState,
    ): Ta.e_2<AccountDetailsMessage> {

        // Validate email
        return if (!StringUtils.isValidEmail(state.email)) {

            // An invalid email is reported locally as a single message and no request is sent.
            val error = viewModel.resources.getString(R.string.account_details_error_invalid_email)

            Ta.e_2.h(
                    SaveEmailError(error)
            )

        } else {

            // The trimmed or raw values are sent exactly as held in state; Loading comes first,
            // and any failure becomes a SaveServerError.
            val result = viewModel.datastore.updateUserInfo(state.email, state.firstName, state.lastName)
                    .j() // Observable
                    .i(AccountDetailsMapper.toSaveResult)

            fb.D_2(result, SaveServerErrorMapper(viewModel), 2)
                    .q(AccountDetailsMessage.Loading)
        }
    }
}

class CancelAccountDeletionErrorMapper(
        private val viewModel: AccountDetailsViewModel,
): Wa.g_2<Throwable, AccountDetailsMessage> {

    override fun apply(
            it: Throwable,
    ): AccountDetailsMessage {

        // Cancel and delete failures share one localized message and differ only in the message
        // type.
        val error = viewModel.resources.getString(R.string.account_details_error_deletion)

        return CancelAccountDeletionError(com.bumptech.glide.d_2.D(error, it))
    }
}

class DeleteAccountErrorMapper(
        private val viewModel: AccountDetailsViewModel,
): Wa.g_2<Throwable, AccountDetailsMessage> {

    override fun apply(
            it: Throwable,
    ): AccountDetailsMessage {

        val error = viewModel.resources.getString(R.string.account_details_error_deletion)

        return DeleteAccountError(com.bumptech.glide.d_2.D(error, it))
    }
}
