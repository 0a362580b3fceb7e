/*
 * Runs the create-account email step. CreateAccountRequest sends the email through the view model
 * and the resolver, and SubmitEmailReducer folds the outcome into the state that the view model
 * maps to errors and navigation. The tests cover rejected input, a new address and an address that
 * already has an account, each against a fresh StandInServer.
 */
package app.createaccount

import app.common2.examSelectionResolver
import android.os.Looper
import app.account2.ApiClient
import app.account2.BundleSync
import app.account2.UserDataStore
import app.common2.Dashboard
import app.store.FieldType
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.request.SendMagicEmailRequest
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** Creating an account: the screen's request and view model against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var store: UserDataStore
    private lateinit var vm: CreateAccountViewModel
    private lateinit var request: CreateAccountRequest
    private lateinit var api: ApiClient

    @Before
    fun setUp() {
        server.start(18337)
        val c = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        store = c.userDataStore.get()
        vm = CreateAccountViewModel(Mapper.toSetEmailEvent, store, c.onboardingTracker.get(), c.resources.get())
        // The resolver comes from the shared test helper that builds it as the activity component
        // does.
        request = CreateAccountRequest(vm, examSelectionResolver(c, store))
        // the bundle that the launch screen stored before onboarding
        api = c.apiClient.get()
        api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet()
    }

    @After
    fun tearDown() = server.stop()

    /** Submits the email and folds the last result into the screen state, as the presenter does. */
    private fun submit(email: String): State {
        // Polls for up to 500 rounds of 10 ms while idling the main looper; only the last emitted
        // value is folded into the state.
        val observer = request.apply(email).test()
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (observer.await(10, TimeUnit.MILLISECONDS)) {
                // Applies the email first and the submit result second, starting from the view
                // model's current state.
                val reducer = SubmitEmailReducer(vm)
                val withEmail = reducer.apply(SetEmailEvent(email), vm.stateSource.value!!)
                // The cast fails if the last value isn't a SubmitEmailState, and last throws if
                // nothing was emitted.
                return reducer.apply(SetSubmitEmailStateEvent(observer.values().last() as SubmitEmailState), withEmail)
            }
        }
        throw AssertionError("no result")
    }

    @Test
    fun anEmptyOrMalformedEmailGetsItsMessageAndNothingIsSent() {
        // A whitespace-only email gets the empty-field message, not the invalid-format one.
        val empty = vm.viewState(submit(" ")).submitEmailError!!
        assertEquals(FieldType.EMAIL, empty.errorFieldType)
        assertEquals("Enter your email address to create your account.", empty.error.text.toString())
        // An address without an at sign gets the invalid-format message.
        assertEquals("Enter a valid email address.", vm.viewState(submit("new.example.com")).submitEmailError!!.error.text.toString())
        assertNull(store.currentUser)
        // An empty submission leads to no navigation.
        assertEquals(NoNavigation, vm.navigation(submit("")))
    }

    @Test
    fun aGoodEmailCreatesTheUserSignsInAndGoesToPickAnExam() {
        val state = submit("new@example.com")
        // A new address succeeds with Dashboard, goes to exam search and is stored as the current
        // user.
        assertEquals(SubmitEmailSuccess(Dashboard), state.submitEmailState)
        assertEquals(GoToExamSearch, vm.navigation(state))
        assertEquals("new@example.com", store.currentUser?.email)
        // the server has the account: it can send the new user a sign-in code
        api.api.sendMagicEmail(SendMagicEmailRequest("new@example.com", "VEcpw3DhnA")).blockingGet()
        // lastCodeFor is non-null once the server has recorded a code for that address.
        assertTrue(server.lastCodeFor("new@example.com") != null)
    }

    @Test
    fun anEmailThatHasAnAccountLeadsToLogIn() {
        val state = submit("demo@example.com")
        // An address that already has an account gives EmailTaken, and navigation carries the
        // address on to login.
        assertEquals(EmailTaken, state.submitEmailState)
        assertEquals(GoToLogin("demo@example.com"), vm.navigation(state))
    }
}
