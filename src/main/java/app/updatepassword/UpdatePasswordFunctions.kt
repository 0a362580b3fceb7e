/*
 * Holds the reusable RxJava functions the binder uses to filter toolbar and dialog events and to
 * wrap values into update-password actions.
 */
package app.updatepassword

import io.reactivex.rxjava3.functions.BiFunction as c_2
import io.reactivex.rxjava3.functions.Function as g_2
import io.reactivex.rxjava3.functions.Predicate as h_2
import android.view.MenuItem

object UpdatePasswordFunctions {

    /**
     * Passes only the toolbar item with id 2131362569, so other menu items never trigger a save.
     */
    val menuItemSelector = h_2<MenuItem> { it.itemId == 2131362569 }

    val menuItemToUnit = g_2<MenuItem, Unit> { }

    /**
     * Because of the trim, input such as "  abc " is stored as "abc", and input made only of
     * whitespace becomes empty.
     */
    val currentPasswordAction = g_2<CharSequence, SetCurrentPassword> {
        SetCurrentPassword(it.toString().trim())
    }

    val newPasswordAction = g_2<CharSequence, SetNewPassword> {
        SetNewPassword(it.toString().trim())
    }

    /**
     * Matches the id of the first button in UpdatePasswordConsumer's forgot-password dialog.
     */
    val alertDismissSelector = h_2<Int> { it == 2131362932 }

    val forgotPasswordStarted = g_2<Unit, Any> { ForgotPasswordEmailStates.inProgress }

    val forgotPasswordStateAction = g_2<ForgotPasswordEmailState, SetSendForgotPasswordEmailState> {
        SetSendForgotPasswordEmailState(it)
    }

    val latestState = c_2<Unit, ScreenState, ScreenState> { _, state ->
        state
    }

    val updatePasswordStarted = g_2<Unit, Any> { UpdatePasswordStates.inProgress }

    val updatePasswordStateAction = g_2<UpdatePasswordState, SetUpdatePasswordState> {
        SetUpdatePasswordState(it)
    }
}
