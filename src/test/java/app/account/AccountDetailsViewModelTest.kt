/*
 * Drives AccountDetailsViewModel by hand, as its presenter would: actions and messages are reduced
 * through ActionReducer into the view model's state, and the request mappers run against the
 * StandInServer. Each test first signs the user in. It then checks the state, the navigation
 * effect, the local store and, by signing in again, what the server kept.
 */
package app.account

import app.account2.ParseException
import app.account2.StateHolder
import app.account2.UserDataStore
import app.common2.DateTimeUtil
import app.ui.widgets.DateViewFormatter
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.LoginWithPasswordRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import java.io.File

/** Account details through AccountDetailsViewModel and the request steps its presenter joins, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsViewModelTest {
    private val server = StandInServer(File("stubs/server/data"))
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    /**
     * A getter, so each use reads the application's current data store.
     */
    private val store get() = app.datastore as UserDataStore

    /**
     * The server starts before each test and stops after it, so each test gets its own server run.
     */
    @Before
    fun setUp() { server.start(18337) }

    @After
    fun tearDown() = server.stop()

    /**
     * Each call signs in anew and stores the user; the returned user carries the server's current
     * values, which the tests read back.
     */
    private fun logIn(): ParseUser =
        store.parseApi.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
            .also { UserDataStore.logInUser(store, it, false) }

    /**
     * Builds a new view model on each call; the deletion test makes a second one after its delete
     * request and expects cancelling to be offered from that view model's first state.
     */
    private fun viewModel() = AccountDetailsViewModel(DateViewFormatter(app.resources, 1), store, app.resources, DateTimeUtil())

    /** Runs a request step as the presenter does: each message is reduced into the state. */
    private fun run(vm: AccountDetailsViewModel, messages: io.reactivex.rxjava3.core.Observable<AccountDetailsMessage>) =
        messages.toList().blockingGet().forEach { vm.setState(ActionReducer(vm).apply(SetUpdateUserInfoState(it), vm.stateSource.value!!)) }

    @Test
    fun aChangedNameReachesTheServerAndAnEmptyEmailGetsTheCheck() {
        logIn()
        val vm = viewModel()
        // The edit is reduced into a new state and then set, because the reducer returns the state
        // instead of storing it.
        val edited = ActionReducer(vm).apply(SetFirstName("Dana"), vm.stateSource.value!!)
        vm.setState(edited)
        // A changed name enables saving.
        assertTrue(vm.viewState(edited).saveButtonIsEnabled)
        // The save effect sends the request, and its messages are reduced one by one, in order.
        run(vm, EffectMapper(vm).apply(edited))
        assertEquals(AccountDetailsEffect.DetailsSaved, vm.navigation(vm.stateSource.value!!))
        // A fresh sign-in returns the server's copy of the user, which shows the name was stored
        // there.
        assertEquals("Dana", logIn().firstName)

        val noEmail = edited.copy(email = "")
        // With an empty email, the mapper emits only the email error message.
        val messages = EffectMapper(vm).apply(noEmail).toList().blockingGet()
        assertEquals(listOf(SaveEmailError("Enter a valid email address.")), messages)
        // The message is placed in updateUserInfoState by hand, to check how the view shows it.
        val shown = vm.viewState(noEmail.copy(updateUserInfoState = messages.single()))
        assertTrue(shown.showEmailError && shown.alertBoxIsVisible)
    }

    @Test
    fun deleteThenCancelSetsAndClearsTheDate() {
        logIn()
        val deleting = viewModel()
        // Requests deletion through the mapper; the date is then read back from the server.
        run(deleting, DeleteAccountMapper(deleting).apply(0))
        val requested = logIn().deleteRequestedDate
        assertNotNull("the server keeps the delete-requested date", requested)

        // A new view model, built after the request, offers cancelling.
        val vm = viewModel()
        assertTrue(vm.viewState(vm.stateSource.value!!).cancelAccountDeletionIsVisible)
        run(vm, CancelAccountDeletionMapper(vm).apply(Unit))
        assertEquals(AccountDetailsEffect.DeletionCancelled, vm.navigation(vm.stateSource.value!!))
        // Cancelling clears the date both in the local user and on the server.
        assertNull(store.currentUser!!.deleteRequestedDate)
        assertNull("the server cleared the date", logIn().deleteRequestedDate)
    }

    @Test
    fun deletingLogsOutAndClearsTheSession() {
        logIn()
        val vm = viewModel()
        run(vm, DeleteAccountMapper(vm).apply(0))
        // Deleting navigates away, clears the current user and removes User.json.
        assertEquals(AccountDetailsEffect.AccountDeleted, vm.navigation(vm.stateSource.value!!))
        assertNull(store.currentUser)
        assertFalse("User.json" in app.fileList())
        // After that the session no longer works: a later call fails with INVALID_SESSION_TOKEN.
        // The cause is unwrapped because blockingGet may wrap a checked exception in a
        // RuntimeException.
        val e = runCatching { store.fetchReferralInfo().blockingGet() }.exceptionOrNull()
        assertEquals(StateHolder.INVALID_SESSION_TOKEN, ((e?.cause ?: e) as ParseException).errorType)
    }
}
