package app.account

import app.api.RequestCallable
import app.rx.SchedulerUtils
import app.view.ScheduleDeletionStep
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest

class ActionReducer(
        private val viewModel: AccountDetailsViewModel,
): Wa.c_2<AccountDetailsAction, AccountState, AccountState> {

    override fun q(
            action: AccountDetailsAction,
            state: AccountState,
    ): AccountState {

        // Each action replaces exactly one field; every other field is carried over unchanged by
        // copy.
        return when (action) {
            is SetUserAction -> state.copy(user = action.user)
            is SetFirstNameAction -> state.copy(firstName = action.firstName)
            is SetLastNameAction -> state.copy(lastName = action.lastName)
            is SetEmailAction -> state.copy(email = action.email)
            is SetActiveBundleSubscriptionsAction -> state.copy(activeBundleSubscriptions = action.subscriptions)
            is SetUpdateUserInfoStateAction -> state.copy(updateUserInfoState = action.updateUserInfoState)
        }
    }
}

class CancelAccountDeletionMapper(
        private val viewModel: AccountDetailsViewModel,
): Wa.g_2<Any, Ta.e_2<AccountDetailsMessage>> {

    override fun apply(
            it: Any,
    ): Ta.e_2<AccountDetailsMessage> {

        // The cancel result is turned into a message stream, failures become a
        // CancelAccountDeletionError, and Loading is emitted first so input is disabled while the
        // request runs.
        val result = viewModel.datastore.cancelAccountDeletion()
                .j()
                .i(AccountDetailsMapper.toCancelDeletionResult)

        return fb.D_2(result, CancelAccountDeletionErrorMapper(viewModel), 2)
                .q(AccountDetailsMessage.Loading)
    }
}

class DeleteAccountMapper(
        private val viewModel: AccountDetailsViewModel,
): Wa.g_2<Int, Ta.e_2<AccountDetailsMessage>> {

    override fun apply(
            it: Int,
    ): Ta.e_2<AccountDetailsMessage> {

        val datastore = viewModel.datastore
        val user = datastore.currentUser

        // Without a current user the request is never sent; the stream fails at once and
        // DeleteAccountErrorMapper turns that into an error message.
        val scheduleDeletion = if (user != null) {

            // The same timestamp is sent to the server and passed to the deletion step, so both
            // see one requested date.
            val date = ParseDate(datastore.currentDateTimeWrapper.now())
            val request = PutDeleteRequestedDateRequest(date)
            val apiClient = datastore.apiClient

            val response = apiClient.execute(RequestCallable(apiClient, 27, request))

            SchedulerUtils.applySchedulers(
                    gb.d_2(response, ScheduleDeletionStep(user, date, datastore, 17), 2),
                    datastore.scheduler
            )

        } else {

            Ta.k.a(IllegalStateException("No user in the Datastore, cannot schedule account deletion."))
        }

        // On success the user is logged out before AccountDeleted is emitted.
        val result = scheduleDeletion
                .j()
                .i(AccountDeletedMapper(viewModel))

        return fb.D_2(result, DeleteAccountErrorMapper(viewModel), 2)
                .q(AccountDetailsMessage.Loading)
    }
}
