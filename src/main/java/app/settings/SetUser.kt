/*
 * Action carrying a non-null ParseUser; value equality compares that user.
 */
package app.settings

import com.cyriro.android.api.common.ParseUser

data class SetUser(val user: ParseUser) : Action()
