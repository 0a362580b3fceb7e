/*
 * Handles the binder's main-thread UI events, with the behaviour chosen by which. When which is 0,
 * an alert action leads to a snackbar followed by back navigation, or to an error dialog. Any
 * other value of which treats the event as the user's e-mail and shows a two-button dialog whose
 * message includes it.
 */
package app.updatepassword

import app.common2.SnackbarUtil
import io.reactivex.rxjava3.functions.Consumer as e_2
import com.cyriro.android.base.SimpleDialogFragment

class UpdatePasswordConsumer(
    val binder: UpdatePasswordBinder,
    val which: Int
) : e_2<Any> {
    override fun accept(value: Any) {
        when (which) {
            0 -> {
                val action = value as AlertAction
                // AlertActions.none, and any alert that matches no branch below, leaves the screen
                // unchanged.
                if (action != AlertActions.none) {
                    // Both success alerts show a snackbar and then pop the back stack, so the
                    // screen closes after the confirmation.
                    if (action == AlertActions.passwordUpdated) {
                        SnackbarUtil.showSnackbar(binder.snackbarUtil, 2132018743)
                        binder.navigator.navController.popBackStack()
                    } else if (action == AlertActions.forgotPasswordEmailSent) {
                        SnackbarUtil.showSnackbar(binder.snackbarUtil, 2132018738)
                        binder.navigator.navController.popBackStack()
                    } else if (action is ShowErrorAlert) {
                        binder.simpleDialogUtil.showDialog(
                            2132017212,
                            action.message,
                            arrayOf(
                                SimpleDialogFragment.ButtonConfig(2131362197, 2132017409, 2132083110, 2131099782, null)
                            ),
                            true
                        )
                    }
                }
            }

            else -> {
                // A value that is not a String throws ClassCastException here.
                val email = value as String
                // The e-mail fills the string resource's format argument.
                val message = binder.resources.getString(2132018736, email)
                binder.simpleDialogUtil.showDialog(
                    2132018740,
                    message,
                    arrayOf(
                        SimpleDialogFragment.ButtonConfig(2131362932, 2132018739, 2132083109, 2131099780, null),
                        SimpleDialogFragment.ButtonConfig(2131362931, 2132017269, 2132083110, 2131099782, null)
                    ),
                    true
                )
            }
        }
    }
}
