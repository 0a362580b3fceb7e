// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk), which the registries
// here do not serve. It keeps the calls the app makes and talks to no server.
package io.intercom.android.sdk

import android.app.Application
import android.util.Log
import io.intercom.android.sdk.identity.Registration

/** Stand-in Intercom client: remembers the logged-in user and attributes, shows no messenger. */
class Intercom private constructor() {

    /** The user registered by [loginIdentifiedUser], until [logout]. */
    var registration: Registration? = null
        private set

    /** The attributes last given to [updateUser]. */
    var userAttributes: UserAttributes? = null
        private set

    /** The messenger has no stand-in: this only logs the request. */
    fun present() {
        Log.i(TAG, "present(): the Intercom messenger is not available in this build")
    }

    fun loginIdentifiedUser(registration: Registration) {
        this.registration = registration
    }

    fun logout() {
        registration = null
        userAttributes = null
    }

    fun updateUser(userAttributes: UserAttributes) {
        this.userAttributes = userAttributes
    }

    companion object {
        private const val TAG = "Intercom"
        private var client: Intercom? = null

        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {
            // The application, API key and app id are all ignored, and the only effect is to make
            // a single client. The Intercom SDK uses the key and the id to set itself up for that
            // workspace.
            if (client == null) client = Intercom()
        }

        /** Like the SDK, fails when [initialize] has not run. */
        @JvmStatic
        fun client(): Intercom =
            client ?: throw IllegalStateException("Please call Intercom.initialize() before requesting the client.")
    }
}
