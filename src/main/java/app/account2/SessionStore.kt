package app.account2

import android.content.Context
import android.content.SharedPreferences

/**
 * Session values live in their own private "SessionPrefs" file.
 */
class SessionStore(context: Context) {

    val prefs: SharedPreferences =
        context.getSharedPreferences("SessionPrefs", Context.MODE_PRIVATE)
}
