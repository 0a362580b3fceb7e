/*
 * Reports the outcome of the cancel-deletion call through the dialogs and snackbar kept on its
 * AccountDeleteDependencies target.
 */
package app.common2

import android.os.Bundle
import app.account.ErrorText
import com.cyriro.android.base.SimpleDialogFragment

/**
 * The result of cancelling the account deletion from the deletion-requested dialog (moved from
 * the merged app/dispatch3/ActionDispatcher, its result-consumer role): an error dialog with a
 * retry, or the snackbar that the deletion is cancelled.
 */
class CancelDeletionResultConsumer(val target: AccountDeleteDependencies) {

    /**
     * Takes a callback's result-and-error pair; only the error is read, and a null error counts as
     * success whatever the result.
     */
    fun accept(p0: Any?, p1: Throwable?) {
        val error = p1
        val vm = target
        if (error != null) {
            val presenter = vm.deleteAccountRequestedDialogUtil
            val str = ErrorText.withCause(vm.resources.getString(2132017211), error)
            // A bound reference, so the retry acts on the same target that started the call.
            val retry = target::onDeleteAccountTapped
            // Two buttons, passed to the dialog as a Parcelable array in its arguments.
            val arr = arrayOf(
                SimpleDialogFragment.ButtonConfig(2131362177, 2132017405, 2132083099, 2131099776, null),
                SimpleDialogFragment.ButtonConfig(2131362095, 2132017341, 2132083110, 2131099782, null)
            )
            // Any dialog already shown is dismissed first so only one dialog is tracked in
            // currentDialog.
            presenter.currentDialog?.dismissAllowingStateLoss()
            val dialog = SimpleDialogFragment()
            val args = Bundle()
            args.putInt("titleId", 2132017199)
            args.putString("message", str)
            args.putParcelableArray("buttonConfigs", arr)
            args.putBoolean("isCancelable", true)
            dialog.arguments = args
            dialog.show(
                presenter.fragmentManager,
                "DeleteAccountRequestedErrorDialog"
            )
            // The listener is attached after show; the retry button calls onDeleteAccountTapped
            // again.
            dialog.listener = retry
            // Stored so that the next error dismisses this dialog before showing its own.
            presenter.currentDialog = dialog
        } else {
            SnackbarUtil.showSnackbar(vm.snackbarUtil, 2132017192)
        }
    }
}
