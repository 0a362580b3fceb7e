package app.account

class StateConsumer(
        private val viewModel: AccountDetailsViewModel,
): Wa.e_2<AccountState> {

    override fun c(
            t: AccountState,
    ) {
        // Each reduced state is handed back to the view model, which rebuilds the view state and
        // the effect from it.
        viewModel.accept(t)
    }
}

class AccountDeletedMapper(
        private val viewModel: AccountDetailsViewModel,
): Wa.g_2<Unit, AccountDetailsMessage> {

    override fun apply(
            it: Unit,
    ): AccountDetailsMessage {

        // Logging out happens here, inside the success path, so a failed deletion leaves the
        // session intact.
        viewModel.datastore.logout()

        return AccountDetailsMessage.AccountDeleted
    }
}

class SaveServerErrorMapper(
        private val viewModel: AccountDetailsViewModel,
): Wa.g_2<Throwable, AccountDetailsMessage> {

    override fun apply(
            it: Throwable,
    ): AccountDetailsMessage {

        // The localized message is paired with the throwable so the alert text keeps the
        // underlying cause.
        val error = viewModel.resources.getString(R.string.account_details_error_save)

        return SaveServerError(com.bumptech.glide.d_2.D(error, it))
    }
}
