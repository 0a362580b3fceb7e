/*
 * Turns the account screen's state into UI output. At construction it seeds an AccountState from
 * the datastore's current user. After that, each state it receives is mapped both to an
 * AccountDetailsViewState for rendering and to an AccountDetailsEffect for navigation or alerts.
 * The effect depends only on updateUserInfoState. The view state combines the edited fields, the
 * stored user's deletion request date and the active subscriptions. The mappers in this package
 * reach datastore and resources through this object.
 */
package app.account

import app.common2.DateTimeUtil
import app.account2.UserDataStore
import android.content.res.Resources
import app.base.BaseViewModel
import app.core.model.PurchaseSource
import com.cyriro.android.R
import app.ui.widgets.DateViewFormatter
import java.time.temporal.ChronoUnit

public class AccountDetailsViewModel(
    public val stringProvider: DateViewFormatter,
    public val datastore: UserDataStore,
    public val resources: Resources,
    currentDateTimeWrapper: DateTimeUtil,
): BaseViewModel<AccountState, AccountDetailsViewState, AccountDetailsEffect>() {

    /**
     * Emits the names and email of the first state, with missing names as empty strings; take(1)
     * ends the stream after that first state, so later state changes never reach it.
     */
    public val mappedStates = stateSource.map { AccountDetailsInitialViewState(it.firstName.orEmpty(), it.lastName.orEmpty(), it.email) }.take(1)

    init {

        val intialState = run {

            // Construction fails with IllegalStateException when the datastore has no current
            // user.
            val user = datastore.currentUser ?: throw IllegalStateException("User cannot be null.")

            // The form fields start as copies of the user's own values, so Save starts disabled;
            // subscriptions start empty and the message starts Idle.
            AccountState(
                    currentDate = currentDateTimeWrapper.today(),
                    user = user,
                    firstName = user.firstName,
                    lastName = user.lastName,
                    email = user.email,
                    activeBundleSubscriptions = listOf(),
                    updateUserInfoState = AccountDetailsMessage.Idle,
            )
        }

        setState(intialState)
    }

    override fun navigation(
        state: AccountState
    ): AccountDetailsEffect {

        // Only updateUserInfoState decides the effect and the checks cannot overlap; any other
        // message, such as Loading, Idle, SaveEmailError or SaveServerError, falls through to
        // None.
        return when {
            state.updateUserInfoState == AccountDetailsMessage.SaveSuccess ->
                AccountDetailsEffect.DetailsSaved

            state.updateUserInfoState == AccountDetailsMessage.AccountDeleted ->
                AccountDetailsEffect.AccountDeleted

            state.updateUserInfoState == AccountDetailsMessage.DeletionCancelled ->
                AccountDetailsEffect.DeletionCancelled


            state.updateUserInfoState is DeleteAccountError -> {

                // The smart cast lets the error's message become the alert effect's text.
                state.updateUserInfoState
                    .message
                    .let(::ShowDeleteAccountErrorAlert)
            }

            state.updateUserInfoState is CancelAccountDeletionError -> {

                state.updateUserInfoState
                    .message
                    .let(::ShowCancelDeleteAccountErrorAlert)
            }

            else -> {

                AccountDetailsEffect.None
            }
        }
    }

    override fun viewState(
        state: AccountState
    ) : AccountDetailsViewState {

        val user = state.user

        return run {

            // Compares the edited fields with the stored user, so reverting an edit to its old
            // value disables Save again.
            val detailsHaveChanged = (user.firstName != state.firstName ||
                    user.lastName != state.lastName ||
                    user.email != state.email)

            val showEmailError = state.updateUserInfoState is SaveEmailError
            val showServerError = state.updateUserInfoState is SaveServerError

            // Both save error kinds share one alert box; with no error the text is empty and the
            // box is hidden.
            val serverError = when (state.updateUserInfoState) {
                is SaveEmailError ->
                    state.updateUserInfoState.message
                is SaveServerError ->
                    state.updateUserInfoState.message
                else ->
                    ""
            }

            val showAlert = showEmailError || showServerError

            val deleteAccountDate = user.deleteRequestedDate

            // The deletion date is 14 days after the request date. Example: a request made 4 days
            // before currentDate gives a deleteDate 10 days ahead, so diff is 10, used both to
            // pick the plural form and as its number. With no request the plain delete label is
            // shown.
            val accountDeletionLabel = deleteAccountDate?.iso?.let {

                val deleteDate = it.plusDays(14)
                val diff = ChronoUnit.DAYS.between(state.currentDate, deleteDate).toInt()
                val details = stringProvider.resources.getQuantityString(R.plurals.daysUntilDeletion, diff, diff)

                stringProvider.resources.getString(R.string.already_scheduled, details)

            } ?: stringProvider.resources.getString(R.string.delete_my_account)

            val haveActiveBundleSubscriptions = state.activeBundleSubscriptions.isNotEmpty()

            // With a pending request the text shows the stored request date as formatted by
            // dateFormatter; otherwise it depends on whether any subscription is active.
            val deletionSubtext = deleteAccountDate?.iso?.let {

                stringProvider.resources.getString(R.string.we_will_cancel_anysubcriptions_on_date,
                    stringProvider.dateFormatter.format(it))

            } ?: if (haveActiveBundleSubscriptions)
                stringProvider.resources.getString(R.string.we_will_cancel_any_subscriptions)
            else
                stringProvider.resources.getString(R.string.we_are_sad_to_see_you_go)

            // If a Google, Stripe or Apple subscription exists and no deletion is scheduled, show the edit subscription button
            val canEditSubscription = deleteAccountDate == null &&
                    state.activeBundleSubscriptions.any {
                        listOf(PurchaseSource.GOOGLE, PurchaseSource.STRIPE, PurchaseSource.APPLE).contains(it.receipt.source)
                    }

            // The edit subscription button is only enabled for Google and Stripe subscriptions
            val canCancelSubscription = deleteAccountDate == null &&
                    state.activeBundleSubscriptions.any {
                        listOf(PurchaseSource.GOOGLE, PurchaseSource.STRIPE).contains(it.receipt.source)
                    }

            // Help is offered for an active subscription from any source or for a pending request.
            val showHelpCenter = haveActiveBundleSubscriptions || deleteAccountDate != null

            // We can show the cancel deletion button if the deletion date is present
            val cancelDeletionOfAccount = deleteAccountDate != null

            // Deleting is allowed only with no pending request and no Google, Stripe or Apple
            // subscription; an empty list, or only subscriptions from other sources, leaves it
            // enabled.
            val noActiveSubscription = deleteAccountDate == null &&
                    state.activeBundleSubscriptions.none {
                        listOf(PurchaseSource.GOOGLE, PurchaseSource.STRIPE, PurchaseSource.APPLE).contains(it.receipt.source)
                    }

            // userInteractionIsEnabled is false only while the message is Loading, which the
            // request streams emit first.
            AccountDetailsViewState(
                saveButtonIsEnabled = detailsHaveChanged,
                showEmailError = showEmailError,
                alertBoxIsVisible = showAlert,

                alertBoxText = serverError,
                accountDeletionLabelText = accountDeletionLabel,
                accountDeletionDescriptionText = deletionSubtext,
                editSubscriptionIsVisible = canEditSubscription,
                editSubscriptionIsEnabled = canCancelSubscription,
                helpCenterIsVisible = showHelpCenter,
                deleteAccountIsVisible = deleteAccountDate == null,
                cancelAccountDeletionIsVisible = cancelDeletionOfAccount,
                deleteAccountIsEnabled = noActiveSubscription,
                userInteractionIsEnabled = state.updateUserInfoState != AccountDetailsMessage.Loading
            )
        }
    }
}
