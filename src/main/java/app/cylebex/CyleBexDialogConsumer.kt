/*
 * Turns emitted values into dialogs or snackbars on the CyleBex view, and the constructor's
 * selector fixes which behavior an instance has. Selector 0 ignores the value and asks the user to
 * confirm a progress reset. Any other selector dispatches on the CyleBexAction subtype to show an
 * error dialog or a snackbar on the root view. Every dialog goes through the view's
 * simpleDialogUtil and can be cancelled.
 */
package app.cylebex

import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import app.common2.SnackbarUtil
import io.reactivex.rxjava3.functions.Consumer

class CyleBexDialogConsumer(
  private val view: CyleBexView,
  private val selector: Int
) : Consumer<Any> {
  override fun accept(value: Any) {
    when (selector) {
      0 -> {
        // The emitted value is never read here; the dialog pairs a red filled continue button with
        // a red hollow cancel button.
        view.simpleDialogUtil.showDialog(
          R.string.deleteExamConfirmDialog,
          view.resources.getString(R.string.cyleBex_resetProgress),
          arrayOf(
            SimpleDialogFragment.ButtonConfig(
              R.id.buttonPositive,
              R.string.resetExamContinueButton,
              R.style.FilledButtons_Red,
              R.color.white,
              null
            ),
            SimpleDialogFragment.ButtonConfig(
              R.id.buttonNegative,
              R.string.buttonCancel,
              R.style.HollowButtons_Red,
              R.color.red,
              null
            )
          ),
          isCancelable = true
        )
      }
      else -> {
        // Any non-zero selector casts the value to CyleBexAction, so emitting another type
        // throws ClassCastException.
        val action = value as CyleBexAction
        // Actions other than the three handled subtypes reach the empty branch and show nothing.
        when (action) {
          is ShowExamDateErrorAlert -> {
            view.simpleDialogUtil.showDialog(
              R.string.messageErrorDialog,
              action.message,
              buttons = arrayOf(
                SimpleDialogFragment.ButtonConfig(
                  R.id.buttonOk,
                  R.string.buttonOK,
                  R.style.HollowButtons_Blue,
                  R.color.darkBlue,
                  null
                )
              ),
              isCancelable = true
            )
          }
          is ShowResetProgressErrorAlert -> {
            // Same shape as the exam date error dialog, but it adds a red Retry button under its
            // own id beside OK, so the two choices differ only by button id.
            view.simpleDialogUtil.showDialog(
              R.string.resetProgressErrorDialog,
              action.message,
              buttons = arrayOf(
                SimpleDialogFragment.ButtonConfig(
                  R.id.buttonOk,
                  R.string.buttonOK,
                  R.style.HollowButtons_Blue,
                  R.color.darkBlue,
                  null
                ),
                SimpleDialogFragment.ButtonConfig(
                  R.id.buttonRetry,
                  R.string.buttonRetry,
                  R.style.HollowButtons_Red,
                  R.color.red,
                  null
                )
              ),
              isCancelable = true
            )
          }
          is ShowSnackbarMessage -> SnackbarUtil.show(view.rootView, action.message)
          else -> {}
        }
      }
    }
  }
}
