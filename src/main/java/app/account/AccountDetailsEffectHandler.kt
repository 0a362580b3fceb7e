package app.account

import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Turns each account-details effect into a snackbar, dialog or navigation on the UI.
 */
class AccountDetailsEffectHandler(
    private val presenter: AccountDetailsPresenter
) : Consumer<AccountDetailsEffect> {
    /**
     * Runs on the main thread, since effects are observed on it before reaching here.
     */
    override fun accept(action: AccountDetailsEffect) {
        when (action) {
            // Saving user data needs no visible feedback here.
            AccountDetailsEffect.UserDataSaved -> Unit
            AccountDetailsEffect.EmailSaved -> {
                // Confirms the save, then leaves the screen so the user returns to the previous
                // one.
                presenter.snackbarUtil.showBasicSnackbar(2132017208)
                (presenter.navigator as LaunchActivity).navController.navigateUp()
            }
            // Failing to load initial data shows a dialog and navigates away, since the form
            // cannot be filled.
            AccountDetailsEffect.ShowInitialDataError -> {
                val message = presenter.resources.getString(2132017194)
                presenter.simpleDialogUtil.showDialog(
                    2132017195,
                    message,
                    arrayOf(
                        SimpleDialogFragment.ButtonConfig(2131361849, 2132017193, 2132083110, 2131099782, null)
                    ),
                    true
                )
                (presenter.navigator as LaunchActivity).navController.navigate(2131361855, null, null)
            }
            // A failed email save leaves the user on the screen to retry.
            AccountDetailsEffect.EmailSaveError ->
                presenter.snackbarUtil.showErrorSnackbar(2132017192)
            is ShowDeleteAccountErrorAlert -> {
                // A single dismiss button; the dialog only reports the failure.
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
                // Two buttons: the first reuses the id the presenter treats as a cancel-deletion
                // retry.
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
