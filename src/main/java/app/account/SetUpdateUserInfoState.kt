/*
 * Action wrapping the message that each of the presenter's three mapper streams emits.
 */
package app.account

data class SetUpdateUserInfoState(val updateUserInfoState: AccountDetailsMessage) : AccountDetailsAction()
