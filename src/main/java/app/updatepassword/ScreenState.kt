/*
 * Holds one snapshot of the update-password screen: the user, both typed passwords, and the states
 * of the update request and the forgot-password e-mail request.
 */
package app.updatepassword

import com.cyriro.android.api.common.ParseUser

data class ScreenState(
    val user: ParseUser,
    val currentPassword: String,
    val newPassword: String,
    val updatePasswordState: UpdatePasswordState,
    val sendForgotPasswordEmailState: ForgotPasswordEmailState
) {
    override fun toString(): String =
        "State(user=$user, currentPassword=$currentPassword, newPassword=$newPassword, " +
            "updatePasswordState=$updatePasswordState, sendForgotPasswordEmailState=$sendForgotPasswordEmailState)"
}
