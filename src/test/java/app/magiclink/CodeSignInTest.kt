/*
 * Exercises sign-in with an emailed code through MagicLinkViewModel against a StandInServer. setUp
 * stores an app bundle and asks the server to mail a code. It then builds the view model for that
 * address and a PathResolvingFunction that submits the code and resolves where to go next. enter
 * and resend subscribe to the submission and resend streams and idle the main looper until those
 * streams complete. They then fold the final outcome into a copy of the screen state, which
 * viewState and navigation read. The server's lastCodeFor gives the code that was actually sent.
 */
package app.magiclink

import app.common2.examSelectionResolver
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.account2.ApiClient
import app.account2.BundleSync
import app.account2.UserDataStore
import app.common2.Dashboard
import app.handlers.PathResolvingFunction
import app.onboarding.selectexam.ResourceProvider
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.request.SendMagicEmailRequest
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

/** Signing in with the emailed code: the code screen's view model and its submission, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CodeSignInTest {
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var store: UserDataStore
    private lateinit var vm: MagicLinkViewModel
    private lateinit var submit: PathResolvingFunction

    @Before
    fun setUp() {
        server.start(18337)
        val c = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        store = c.userDataStore.get()
        val api: ApiClient = c.apiClient.get()
        // the bundle that the launch screen stored, and the code that the login screen asked for
        api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet()
        api.api.sendMagicEmail(SendMagicEmailRequest("demo@example.com", "VEcpw3DhnA")).blockingGet()
        vm = MagicLinkViewModel(SavedStateHandle(mapOf("email" to "demo@example.com")), ResourceProvider(c.resources.get()), store, c.resources.get())
        submit = PathResolvingFunction(vm, 1, examSelectionResolver(c, store))
    }

    @After
    fun tearDown() = server.stop()

    /** Submits the code and puts the outcome into the screen state, as the presenter does. */
    private fun enter(code: String): State {
        // The code goes into the view model's state first, since submit.apply is given only Unit.
        vm.setState(vm.stateSource.value!!.copy(code = code))
        val observer = submit.apply(Unit).test()
        // Runs at most 500 rounds, each idling the main looper and then waiting 10 ms, so it gives
        // up after roughly five seconds. Idling lets work the stream posted to the main looper
        // run.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (observer.await(10, TimeUnit.MILLISECONDS)) {
                assertEquals(SubmitCodeLoading, observer.values().first())
                val outcome = observer.values().last() as SubmitCodeState
                // The returned state is a copy and the view model's own state is not changed by
                // the outcome. A SubmitCodeError outcome also becomes lastError, and any other
                // outcome sets lastError to null.
                return vm.stateSource.value!!.copy(submitCodeState = outcome, lastError = outcome as? SubmitCodeError)
            }
        }
        // Reached only if the stream has not completed after all 500 rounds.
        throw AssertionError("no result")
    }

    @Test
    fun aWrongCodeGetsTheErrorAndTheCodeTheServerSentSignsIn() {
        assertEquals("We emailed a 6-digit sign-in code to demo@example.com. Enter it below.", vm.viewState(vm.stateSource.value!!).subtitleText)
        val code = server.lastCodeFor("demo@example.com")!!

        // Picks a code that always differs from the real one: 000000, or 111111 when the real code
        // is 000000.
        val wrong = enter(if (code == "000000") "111111" else "000000")
        val shown = vm.viewState(wrong)
        assertEquals(SubmitCodeErrorType.INVALID_CODE, shown.submitCodeError?.type)
        assertEquals("That code is not valid. Check the email or send a new code.", shown.submitCodeError?.error?.text.toString())
        assertEquals(true, shown.resendEmailIsVisible)
        assertEquals(NoEffect, vm.navigation(wrong))
        // A rejected code must leave no user logged in.
        assertNull(store.currentUser)

        val right = enter(code)
        assertEquals(SubmitCodeSuccess(Dashboard), right.submitCodeState)
        assertEquals("demo@example.com", store.currentUser?.email)
        // the bundle has two exams: the user picks one
        assertEquals(GoToExamSelection, vm.navigation(right))
    }

    /** Resends the email through the presenter's resend step and folds the last result into the state. */
    private fun resend(): State {
        // MagicLinkEffects applied to Unit starts the resend. Unlike enter, this helper folds the
        // outcome with StateReducer, so the reducer's handling of SetSubmitCodeState is what gets
        // checked.
        val observer = (MagicLinkEffects(vm, 0).apply(Unit) as io.reactivex.rxjava3.core.Observable<*>).test()
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (observer.await(10, TimeUnit.MILLISECONDS)) {
                assertEquals(ResendEmailLoading, observer.values().first())
                val outcome = observer.values().last() as SubmitCodeState
                // The reduced state is returned and not stored in the view model.
                return StateReducer(vm, 0).reduce(SetSubmitCodeState(outcome), vm.stateSource.value!!)
            }
        }
        throw AssertionError("no result")
    }

    @Test
    fun aNewCodeIsMailedOnRequestAndItSignsIn() {
        val first = server.lastCodeFor("demo@example.com")!!
        val resent = resend()
        assertEquals(ShowEmailResentSnackbar("demo@example.com"), vm.navigation(resent))
        val code = server.lastCodeFor("demo@example.com")!!
        // If the server issued a new code, the old one must now be rejected; if it sent the same
        // code again, this check is skipped.
        if (code != first) assertEquals(SubmitCodeErrorType.INVALID_CODE, (enter(first).submitCodeState as SubmitCodeError).type)
        assertEquals(SubmitCodeSuccess(Dashboard), enter(code).submitCodeState)

        // an address the server does not know: the resend fails and the screen offers it again
        vm.setState(vm.stateSource.value!!.copy(email = "nobody@example.com"))
        // The email was changed only in the view model's state, so this resend goes out for the
        // unknown address.
        val failed = resend()
        assertEquals(SubmitCodeErrorType.RESEND_EMAIL_CONNECTION, (failed.submitCodeState as SubmitCodeError).type)
        assertEquals(true, vm.viewState(failed).resendEmailIsVisible)
    }
}
