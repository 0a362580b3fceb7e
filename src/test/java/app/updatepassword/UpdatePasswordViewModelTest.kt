package app.updatepassword

import app.account2.UserDataStore
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.request.LoginWithPasswordRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import updatepassword.UpdatePasswordViewModel
import java.io.File

/** Update password through UpdatePasswordViewModel and the state handler its binder joins, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class UpdatePasswordViewModelTest {
    private val server = StandInServer(File("stubs/server/data"))
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    /**
     * A getter, so every use reads app.datastore again and sees what logInUser stored.
     */
    private val store get() = app.datastore as UserDataStore

    @Before
    fun setUp() { server.start(18337) }

    @After
    fun tearDown() = server.stop()

    private fun logIn(password: String) =
        store.parseApi.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", password)).blockingGet()

    /** Types both passwords and taps save, as the binder folds them: each request state goes into the state. */
    private fun save(vm: UpdatePasswordViewModel, current: String, new: String): ScreenState {
        val handler = UpdatePasswordStateHandler(vm)
        // Each input is reduced against the latest state before being emitted, so by the time the
        // new password is set, the current one is already in the state and the save button can be
        // enabled.
        listOf(SetCurrentPassword(current), SetNewPassword(new)).forEach { vm.emit(handler.apply(it, vm.currentValue() as ScreenState)) }
        assertTrue(vm.viewState(vm.currentValue() as ScreenState).saveButtonIsEnabled)
        // Applied to a state without an action, the handler gives the request's states. Each is
        // mapped to an action and folded in order, and blockingGet waits for the request to
        // finish.
        handler.apply(vm.currentValue() as ScreenState).map(UpdatePasswordFunctions.updatePasswordStateAction)
            .toList().blockingGet().forEach { vm.emit(handler.apply(it, vm.currentValue() as ScreenState)) }
        return vm.currentValue() as ScreenState
    }

    @Test
    fun aWrongCurrentPasswordGetsTheMessageAndAGoodOneLetsTheUserLogInWithTheNewOne() {
        UserDataStore.logInUser(store, logIn("demo-pass-1"), false)
        val vm = UpdatePasswordViewModel(UpdatePasswordFunctions, store, app.resources)

        // The first save uses a wrong current password, which sets both the field error and the
        // alert.
        val refused = vm.viewState(save(vm, "not-my-password", "new-pass-22"))
        assertTrue(refused.showCurrentPasswordError && refused.alertBoxIsVisible)
        assertEquals("Your current password is incorrect.", refused.alertBoxText)

        // Read before the successful save so that the token can be compared afterwards.
        val oldToken = store.currentUser!!.sessionToken
        val saved = save(vm, "demo-pass-1", "new-pass-22")
        assertFalse("the server's new session token is kept", oldToken == store.currentUser!!.sessionToken)
        assertEquals(UpdatePasswordStates.success, saved.updatePasswordState)
        assertEquals(AlertActions.passwordUpdated, vm.alertAction(saved))
        assertEquals("demo@example.com", logIn("new-pass-22").email)
        // runCatching turns the failed blocking login into a failure result, so the old password
        // must no longer work.
        assertFalse(runCatching { logIn("demo-pass-1") }.isSuccess)
    }

    @Test
    fun theForgotPasswordRequestMailsACodeAndAFailureShowsTheErrorDialog() {
        UserDataStore.logInUser(store, logIn("demo-pass-1"), false)
        val vm = UpdatePasswordViewModel(UpdatePasswordFunctions, store, app.resources)
        val handler = UpdatePasswordStateHandler(vm)
        fun request(email: String): ScreenState {
            // The same fold as in save, for the forgot-password request.
            vm.sendForgotPasswordEmail(email).map(UpdatePasswordFunctions.forgotPasswordStateAction)
                .toList().blockingGet().forEach { vm.emit(handler.apply(it, vm.currentValue() as ScreenState)) }
            return vm.currentValue() as ScreenState
        }

        assertEquals(AlertActions.forgotPasswordEmailSent, vm.alertAction(request("demo@example.com")))
        // An address the server does not know gives the generic error alert.
        assertEquals(ShowErrorAlert("Something went wrong. Please try again."), vm.alertAction(request("nobody@example.com")))
    }
}
