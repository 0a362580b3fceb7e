/*
 * A consumer that hands each reduced state to the view model, plus mappers that turn a completed
 * deletion and a failed save into messages.
 */
package app.account

import com.cyriro.android.R
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class StateConsumer(
        private val viewModel: AccountDetailsViewModel,
): Consumer<AccountState> {

    override fun accept(
            t: AccountState,
    ) {
        viewModel.setState(t)
    }
}

class AccountDeletedMapper(
        private val viewModel: AccountDetailsViewModel,
): Function<Unit, AccountDetailsMessage> {

    override fun apply(
            it: Unit,
    ): AccountDetailsMessage {

        // Local user data is cleared as a side effect before the message leaves the stream.
        viewModel.datastore.resetUserData()

        return AccountDetailsMessage.AccountDeleted
    }
}

class SaveServerErrorMapper(
        private val viewModel: AccountDetailsViewModel,
): Function<Throwable, AccountDetailsMessage> {

    override fun apply(
            it: Throwable,
    ): AccountDetailsMessage {

        // ErrorText.withCause combines the save error text with the throwable.
        val error = viewModel.resources.getString(R.string.account_details_error_save)

        return SaveServerError(ErrorText.withCause(error, it))
    }
}
