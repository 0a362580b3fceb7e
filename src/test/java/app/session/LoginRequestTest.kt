/*
 * Checks the magic-email login request path. Each test starts the server and builds a
 * LoginViewModel and a LoginRequestMapper from the app's component. submit() feeds a copied form
 * state through the mapper and collects what it emits. The emissions are then checked directly, or
 * folded back into the view model with LoginEventReducer to see where the screen navigates.
 */
package app.session

import app.common2.examSelectionResolver
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.store.FieldType
import app.store.GoToMagicLinkSent
import app.store.LoginActions
import app.store.LoginAwaitingInput
import app.store.LoginError
import app.store.LoginEventReducer
import app.store.LoginLoading
import app.store.LoginMethod
import app.store.LoginResult
import app.store.LoginViewModel
import app.store.SetSubmitLoginState
import com.cyriro.android.ContainerApplication
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** The login screen's requests (LoginRequestMapper) on its view model, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginRequestTest {
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var vm: LoginViewModel
    private lateinit var requests: LoginRequestMapper

    @Before
    fun setUp() {
        server.start(18337)
        val app = RuntimeEnvironment.getApplication() as ContainerApplication
        val c = app.generatedComponent() as ApplicationComponent
        vm = LoginViewModel(SavedStateHandle(), LoginActions(), c.userDataStore.get(), c.resources.get())
        requests = LoginRequestMapper(vm, examSelectionResolver(c, c.userDataStore.get()))
    }

    @After
    fun tearDown() = server.stop()

    private fun submit(email: String): List<Any> {
        // Copies the current form state with the given email and the MAGIC_EMAIL method, and
        // subscribes a TestObserver to the mapper's stream.
        val observer = requests.apply(vm.stateSource.value!!.copy(email = email, loginMethod = LoginMethod.MAGIC_EMAIL)).test()
        // Work posted to the main looper only runs when it is idled, so each round idles it and
        // then waits 10 ms for the stream to complete; 500 rounds give about five seconds before
        // the AssertionError.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (observer.await(10, TimeUnit.MILLISECONDS)) return observer.values()
        }
        throw AssertionError("no result")
    }

    @Test
    fun askingForACodeSendsItAndLeadsToTheCodeScreen() {
        val results = submit("demo@example.com")
        // A code request emits loading and then waiting-for-input, and the server has recorded a
        // six-character code for the address.
        assertEquals(listOf(LoginLoading, LoginAwaitingInput), results)
        assertEquals(6, server.lastCodeFor("demo@example.com")?.length)

        // Folding the last result into a state with the same email makes navigation lead to the
        // code screen for that email.
        val state = LoginEventReducer(vm).apply(SetSubmitLoginState(results.last() as LoginResult), vm.stateSource.value!!.copy(email = "demo@example.com"))
        assertEquals(GoToMagicLinkSent("demo@example.com", null), vm.navigation(state))
    }

    @Test
    fun aMalformedEmailGetsTheMessageAndNothingIsSent() {
        // Without an @ the address fails validation: the last emission is an error on the email
        // field, and the server records no code for it.
        val error = submit("demo.example.com").last() as LoginError
        assertEquals(FieldType.EMAIL, error.fieldType)
        assertEquals("Enter a valid email address.", error.error.text.toString())
        assertNull(server.lastCodeFor("demo.example.com"))
    }
}
