/*
 * Holds the state reducer and the two deletion request streams. ActionReducer builds each new
 * AccountState by copying the old one and changing only the field the action carries.
 * CancelAccountDeletionMapper and DeleteAccountMapper each return an Observable that emits Loading
 * first and then one result message. Any failure becomes an error message instead of ending the
 * stream with an error.
 */
package app.account

import app.account2.PutDeleteDateLambda
import app.rx.SchedulerUtils
import app.view.ScheduleDeletionStep
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

class ActionReducer(
        private val viewModel: AccountDetailsViewModel,
): BiFunction<AccountDetailsAction, AccountState, AccountState> {

    override fun apply(
            action: AccountDetailsAction,
            state: AccountState,
    ): AccountState {

        // This when must cover every AccountDetailsAction subtype, so a new action needs a branch
        // here or this no longer compiles.
        return when (action) {
            is SetUserAction -> state.copy(user = action.user)
            is SetFirstName -> state.copy(firstName = action.firstName)
            is SetLastName -> state.copy(lastName = action.lastName)
            is SetEmail -> state.copy(email = action.email)
            is SetActiveBundleSubscriptions -> state.copy(activeBundleSubscriptions = action.subscriptions)
            is SetUpdateUserInfoState -> state.copy(updateUserInfoState = action.updateUserInfoState)
        }
    }
}

class CancelAccountDeletionMapper(
        private val viewModel: AccountDetailsViewModel,
): Function<Any, Observable<AccountDetailsMessage>> {

    override fun apply(
            it: Any,
    ): Observable<AccountDetailsMessage> {

        val result = viewModel.datastore.cancelAccountDeletion()
                .toObservable()
                .map(AccountDetailsMapper.toCancelDeletionResult)

        // onErrorReturn turns a failed cancel into CancelAccountDeletionError, so the stream still
        // completes normally and carries an alert message.
        return result.onErrorReturn(CancelAccountDeletionErrorMapper(viewModel))
                .startWithItem(AccountDetailsMessage.Loading)
    }
}

class DeleteAccountMapper(
        private val viewModel: AccountDetailsViewModel,
): Function<Int, Observable<AccountDetailsMessage>> {

    override fun apply(
            it: Int,
    ): Observable<AccountDetailsMessage> {

        val datastore = viewModel.datastore
        val user = datastore.currentUser

        // A missing user becomes a failed Single, which ends up as DeleteAccountError below rather
        // than a thrown exception.
        val scheduleDeletion = if (user != null) {

            // The same timestamp goes into both the request and ScheduleDeletionStep.
            val date = ParseDate(datastore.currentDateTimeWrapper.now())
            val request = PutDeleteRequestedDateRequest(date)
            val apiClient = datastore.parseApi

            val response = apiClient.withSession(PutDeleteDateLambda(apiClient, request))

            SchedulerUtils.applySchedulers(
                    response.map(ScheduleDeletionStep(user, date, datastore)),
                    datastore.ioScheduler
            )

        } else {

            Single.error<Unit>(IllegalStateException("No user in the Datastore, cannot schedule account deletion."))
        }

        // On success, AccountDeletedMapper clears local user data before AccountDeleted is
        // emitted.
        val result = scheduleDeletion
                .toObservable()
                .map(AccountDeletedMapper(viewModel))

        return result.onErrorReturn(DeleteAccountErrorMapper(viewModel))
                .startWithItem(AccountDetailsMessage.Loading)
    }
}
