package app.account2

import android.content.Context
import android.content.SharedPreferences
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Session values live in their own private "SessionPrefs" file.
 */
class SessionStore(context: Context) {

    val prefs: SharedPreferences =
        context.getSharedPreferences("SessionPrefs", Context.MODE_PRIVATE)

    /** The session an older app version kept here, or null when none (or only part of one) is stored. */
    fun retrieve(): SessionData? {
        val userId = prefs.getString("UserId", null) ?: return null
        val sessionToken = prefs.getString("SessionToken", null) ?: return null
        val username = prefs.getString("Username", null) ?: return null
        val email = prefs.getString("Email", null) ?: return null
        val signedUp = prefs.getLong("SignedUp", 0)
        val deleteRequestedDate = prefs.getLong("DeleteRequestedDate", 0)
        return SessionData(
            userId, sessionToken, username, email,
            prefs.getString("FirstName", null),
            prefs.getString("LastName", null),
            toLocalDateTime(signedUp),
            if (deleteRequestedDate > 0) toLocalDateTime(deleteRequestedDate) else null
        )
    }

    private fun toLocalDateTime(epochSecond: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSecond), ZoneId.systemDefault())

    /** A stored legacy session; times are epoch seconds in the preferences. */
    inner class SessionData(
        val userId: String,
        val sessionToken: String,
        val username: String,
        val email: String,
        val firstName: String?,
        val lastName: String?,
        val signedUp: LocalDateTime,
        val deleteRequestedDate: LocalDateTime?
    ) {
        /** Removes the legacy session, so it is migrated only once. */
        fun deleteFromDeviceStorage() {
            prefs.edit().clear().apply()
        }
    }
}
