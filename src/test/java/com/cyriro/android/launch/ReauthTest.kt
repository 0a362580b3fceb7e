/*
 * Signs a user in against a StandInServer, launches LaunchActivity with that user stored, then has
 * the server end the session and checks that the app shows the login screen. setUp starts the
 * server before it reads the application's component. tearDown stops the server so the next test
 * can bind the same port. The component supplies both the user store and the API client, so the
 * login and the later failing request both go through the app's own wiring.
 */
package com.cyriro.android.launch

import android.os.Looper
import app.account2.UserDataStore
import com.cyriro.android.ContainerApplication
import com.cyriro.android.R
import com.cyriro.android.api.request.LoginWithPasswordRequest
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import java.io.File

/** An expired session (the "reauth" broadcast) brings the signed-in user back to sign in. */
@RunWith(RobolectricTestRunner::class)
class ReauthTest {
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var component: ApplicationComponent

    @Before
    fun setUp() {
        server.start(18337)
        component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aRequestOnAnExpiredSessionOpensTheLoginScreenWithTheUsersEmail() {
        val store = component.userDataStore.get()
        // blockingGet finishes the login on the test thread before the user is stored, so the
        // activity starts already signed in.
        val user = component.apiClient.get().api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, true)
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Drains main-thread work queued during setup, such as navigation, so currentDestination
        // reflects where the launch ended.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)

        // the server ends the session; the app's next request gets INVALID_SESSION_TOKEN and sends "reauth"
        server.store.logout(user.sessionToken)
        // onErrorComplete swallows the failed request so blockingSubscribe doesn't throw; only the
        // broadcast it triggers matters here.
        store.fetchReferralInfo().onErrorComplete().blockingSubscribe()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)
        val args = activity.navController.currentBackStackEntry?.arguments
        assertEquals("demo@example.com", args?.getString("email"))
        // openedFromId must name the screen the user was on when the session ended.
        assertEquals(R.id.dashboardFragment, args?.getInt("openedFromId"))
        assertEquals(activity.getString(R.string.reauth_session_expired), ShadowToast.getTextOfLatestToast())
    }
}
