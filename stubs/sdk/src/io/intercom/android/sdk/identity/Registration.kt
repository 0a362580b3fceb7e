// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk), which the registries
// here do not serve.
package io.intercom.android.sdk.identity

/** Stand-in for Intercom's user registration: a user id and an email. */
class Registration private constructor() {
    var userId: String? = null
        private set
    var email: String? = null
        private set

    fun withUserId(userId: String): Registration = apply { this.userId = userId }

    fun withEmail(email: String): Registration = apply { this.email = email }

    companion object {
        @JvmStatic
        fun create(): Registration = Registration()
    }
}
