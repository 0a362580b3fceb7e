/*
 * Flat texts and flags built by AccountDetailsViewModel.viewState; deleteAccountIsVisible and
 * cancelAccountDeletionIsVisible are always opposite, since both come from whether a deletion date
 * exists.
 */
package app.account

public data class AccountDetailsViewState(
    val saveButtonIsEnabled: Boolean,
    val showEmailError: Boolean,
    val alertBoxIsVisible: Boolean,
    val alertBoxText: String,
    val accountDeletionLabelText: String,
    val accountDeletionDescriptionText: String,
    val editSubscriptionIsVisible: Boolean,
    val editSubscriptionIsEnabled: Boolean,
    val helpCenterIsVisible: Boolean,
    val deleteAccountIsVisible: Boolean,
    val cancelAccountDeletionIsVisible: Boolean,
    val deleteAccountIsEnabled: Boolean,
    val userInteractionIsEnabled: Boolean,
)
