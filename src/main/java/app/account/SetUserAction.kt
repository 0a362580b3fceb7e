/*
 * Action that replaces the state's user; its toString labels it SetUser.
 */
package app.account

import com.cyriro.android.api.common.ParseUser

internal data class SetUserAction(
        val user: ParseUser
) : AccountDetailsAction() {

    override fun toString(): String = "SetUser(user=$user)"
}
