/*
 * Runs a licence-code submission through LicenseCodeViewModel against a StandInServer, which is
 * started on a fixed port before each test and stopped after it. The reduce helper applies
 * LicenseCodeReducer to the view model's current state and writes the result back, as the
 * presenter's loop would. The test logs a user in and edits both name fields through ActionMapper.
 * It then runs the reducer's submission stream and folds every emitted step back in before reading
 * the view state.
 */
package app.licensecode

import androidx.lifecycle.SavedStateHandle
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
import java.io.File

/** Licence code activation through LicenseCodeViewModel and the reducer its presenter joins; the stand-in server refuses every code. */
@RunWith(RobolectricTestRunner::class)
class LicenseCodeViewModelTest {
    private val server = StandInServer(File("stubs/server/data"))
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    /**
     * This is a getter, so each read fetches the application's current datastore instead of
     * keeping one instance.
     */
    private val store get() = app.datastore as UserDataStore

    @Before
    fun setUp() { server.start(18337) }

    @After
    fun tearDown() = server.stop()

    /**
     * stateSource must already hold a value; otherwise the !! throws.
     */
    private fun reduce(vm: LicenseCodeViewModel, action: Any) =
        vm.setState(LicenseCodeReducer(vm).apply(action, vm.stateSource.value!!))

    @Test
    fun aCodeIsRefusedWithTheErrorShownAndUnlocksNothing() {
        val user = store.parseApi.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, false)
        val vm = LicenseCodeViewModel(ActionMapper.FIRST, store, app.resources, SavedStateHandle(mapOf("LicenseCode" to "CODE-1234")))
        // The initial state takes its code from the SavedStateHandle.
        assertEquals("CODE-1234", vm.initialViewState.blockingGet().licenseCode)
        reduce(vm, ActionMapper.FIRST.apply(" Dana "))
        reduce(vm, ActionMapper.SECOND.apply("Lee"))
        assertTrue(vm.viewState(vm.stateSource.value!!).submitIsEnabled)

        @Suppress("UNCHECKED_CAST")
        val steps = (LicenseCodeReducer(vm).apply(Unit) as io.reactivex.rxjava3.core.Observable<Any>).toList().blockingGet()
        // Each step is folded in emission order through FIFTH, so the final state reflects the
        // last step.
        steps.forEach { reduce(vm, ActionMapper.FIFTH.apply(it)) }
        assertEquals(LoadingState.IDLE, steps.first())
        val shown = vm.viewState(vm.stateSource.value!!)
        assertTrue(shown.errorIsVisible)
        assertEquals("This licence code can't be activated.", shown.errorText)
        assertEquals(ButtonState.DISABLED, vm.navigation(vm.stateSource.value!!))
        assertTrue(store.purchasedExams.isEmpty())
        assertFalse(store.isPremiumExam())
        // the changed name was saved before the code was sent
        assertEquals("Dana", store.currentUser!!.firstName)
    }
}
