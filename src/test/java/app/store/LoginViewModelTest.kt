/*
 * Checks LoginViewModel's mappings without any server. It covers how navigation arguments in the
 * SavedStateHandle shape the first form state, and what the view state and navigation are for
 * given submit states. It also checks how the error mappers turn failures into field errors and
 * messages.
 */
package app.store

import androidx.lifecycle.SavedStateHandle
import app.account2.ParseException
import app.account2.StateHolder
import app.common2.Home
import com.cyriro.android.ContainerApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    /**
     * The map stands for the screen's navigation arguments, read through the SavedStateHandle.
     */
    private fun viewModel(args: Map<String, Any>) =
        LoginViewModel(SavedStateHandle(args), LoginActions(), app.datastore, app.resources)

    @Test
    fun theFormStartsOnTheEmailedCodeAndNavigatesOnlyOnceTheCodeIsSent() {
        val vm = viewModel(mapOf("email" to "a@example.com"))
        val start = vm.stateSource.value!!
        assertEquals(LoginMethod.MAGIC_EMAIL, start.loginMethod)
        // The magic-email form hides the password field, and nothing navigates before the code is
        // sent.
        assertFalse(vm.viewState(start).passwordLayoutIsVisible)
        assertEquals(SimpleNavigation.none, vm.navigation(start))
        assertTrue(vm.viewState(start.copy(submitLoginState = LoginLoading)).submitIsLoading)
        // Only the waiting-for-input state leads to the code screen, carrying the email from the
        // arguments.
        assertEquals(GoToMagicLinkSent("a@example.com", null), vm.navigation(start.copy(submitLoginState = LoginAwaitingInput)))
    }

    @Test
    fun aScreenThatOpenedTheLoginGetsTheUserBackAfterSuccess() {
        val vm = viewModel(mapOf("openedFromId" to 7))
        val state = vm.stateSource.value!!.copy(loginMethod = LoginMethod.PASSWORD)
        assertTrue(vm.viewState(state).passwordLayoutIsVisible)
        // With openedFromId set, success returns to that screen as NavigateUp(7) instead of
        // following the result's destination.
        assertEquals(NavigateUp(7), vm.navigation(state.copy(submitLoginState = LoginSuccess(Home))))
    }

    @Test
    fun aRejectedPasswordIsTheAccountErrorAndAnythingElseIsUnknown() {
        val vm = viewModel(emptyMap())
        // OBJECT_NOT_FOUND from a password login becomes the incorrect-credentials message, with a
        // longer spoken description.
        val rejected = vm.passwordErrorMapper().apply(ParseException(StateHolder.OBJECT_NOT_FOUND, "Invalid username/password."))
        assertEquals("Incorrect email or password.", rejected.error.text.toString())
        assertEquals("No account matches this email and password.", rejected.error.contentDescription.toString())
        // Any other failure, such as an IOException, is not tied to a field and shows the generic
        // retry message.
        val offline = vm.passwordErrorMapper().apply(java.io.IOException("offline"))
        assertEquals(FieldType.NONE, offline.fieldType)
        assertEquals("Something went wrong. Please try again.", offline.error.text.toString())
        assertEquals(FieldType.EMAIL, vm.emailErrorMapper().apply(ParseException(StateHolder.SCRIPT_FAILED, "bad email")).fieldType)
    }
}
