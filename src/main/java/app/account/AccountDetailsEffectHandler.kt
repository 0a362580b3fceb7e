/*
 * Turns one-off effects from the account details view model into UI actions: a snackbar and back
 * navigation after a save, navigation after deletion, and error dialogs that show the effect's
 * message. The presenter builds one handler per binding, passes itself in and feeds it the effect
 * stream on the main thread. Every step reaches the navigator, snackbar and dialog helpers through
 * the presenter's fields.
 */
package app.account

import com.cyriro.android.base.SimpleDialogFragment
import app.common2.SnackbarUtil
import io.reactivex.rxjava3.functions.Consumer

class AccountDetailsEffectHandler(
    private val presenter: AccountDetailsPresenter
) : Consumer<AccountDetailsEffect> {
    override fun accept(action: AccountDetailsEffect) {
        when (action) {
            // A cancelled deletion shows through the view state (the delete button returns).
            AccountDetailsEffect.None, AccountDetailsEffect.DeletionCancelled -> Unit
            AccountDetailsEffect.DetailsSaved -> {
                SnackbarUtil.showSnackbar(presenter.snackbarUtil, 2132017208)
                presenter.navigator.navController.navigateUp()
            }
            // The deletion logged the user out, so the app goes back to its start.
            AccountDetailsEffect.AccountDeleted ->
                presenter.navigator.navController.navigate(2131361855, null, null)
            is ShowDeleteAccountErrorAlert -> {
                val buttonConfigs = arrayOf(
                    SimpleDialogFragment.ButtonConfig(2131362095, 2132017341, 2132083110, 2131099782, null)
                )
                presenter.simpleDialogUtil.showDialog(
                    2132017200,
                    action.message,
                    buttonConfigs,
                    true
                )
            }
            is ShowCancelDeleteAccountErrorAlert -> {
                // The first button's id is the same one the presenter merges with the cancel
                // button's clicks, so tapping it runs the cancellation again.
                val buttonConfigs = arrayOf(
                    SimpleDialogFragment.ButtonConfig(2131362177, 2132017405, 2132083099, 2131099776, null),
                    SimpleDialogFragment.ButtonConfig(2131362095, 2132017341, 2132083110, 2131099782, null)
                )
                presenter.simpleDialogUtil.showDialog(
                    2132017199,
                    action.message,
                    buttonConfigs,
                    true
                )
            }
        }
    }
}
