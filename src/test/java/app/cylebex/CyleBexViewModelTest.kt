/*
 * Exercises CyleBexViewModel.updateExamDate against a running StandInServer. The test logs in,
 * fetches the app bundle, saves and syncs its first exam, and then builds the view model from the
 * store's selected exam. It checks the loading states the update emits and reads the date back
 * from the server. It then folds the stored metadata and the final loading state through reduce to
 * check the text the screen would render. The server starts before each test and stops after it.
 */
package app.cylebex

import app.account2.AccountSyncTask
import app.account2.BundleSync
import app.account2.UserDataStore
import app.common2.DateTimeUtil
import app.screens.ExamStore
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.FetchUserDataRequest
import com.cyriro.android.api.request.LoginWithPasswordRequest
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import java.io.File
import java.time.LocalDateTime

/** The exam settings view model against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CyleBexViewModelTest {
    private val server = StandInServer(File("stubs/server/data"))
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    /**
     * This getter reads the application's datastore again on every access, so it always reflects
     * the store held at the time of the call.
     */
    private val store get() = app.datastore as UserDataStore

    @Before
    fun setUp() { server.start(18337) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun settingTheExamDateStoresItOnTheServerAndShowsIt() {
        val user = store.parseApi.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, true)
        // The fetched bundles are mapped through BundleSync and the result is cast to AppBundle.
        // Its first exam becomes the exam whose date is set.
        val bundle = store.parseApi.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        val exam = bundle.exams.first().examData
        store.saveExamData(exam).blockingGet()
        // The sync runs blocking inside Single.defer, so the store is current before the view
        // model reads store.selectedExamData.
        Single.defer(AccountSyncTask(store, true)).blockingGet()
        val vm = CyleBexViewModel(ExamDateFormatter(DateTimeUtil(), app.resources), store, app.resources, store.selectedExamData,
            ExamStore(store, store.selectedExamData), store.analytics)

        val date = LocalDateTime.of(2027, 3, 1, 0, 0)
        // toList gathers every loading state up to completion, and blockingGet waits for the
        // server round trip.
        val states = vm.updateExamDate(date).toList().blockingGet()

        assertEquals(listOf(LoadingState.Loading, LoadingState.Done), states)
        // The metadata is fetched from the server so that the date is shown to be stored remotely,
        // not only in the local store.
        val metadata = store.parseApi.api.fetchUserData(user.sessionToken,
            FetchUserDataRequest(exam.compositeKey.examGuid, exam.compositeKey.examVersion.toString(), null)).blockingGet().result.userExamMetadata
        assertEquals(date, metadata.scheduledExamDate?.iso)
        // The binder folds the stored metadata and the change's progress into the state.
        val stored = vm.examRepository.userExamMetadata.blockingFirst()
        // The metadata is reduced first and the final loading state second. setState then makes
        // states emit the resulting view.
        vm.setState(vm.reduce(vm.reduce(vm.state(), SetUserExamMetadata(stored)), SetLoadingState(states.last())))
        val view = vm.states.blockingFirst()
        // This is the formatter's rendering of the date built from 2027, 3, 1 above.
        assertEquals("March 1, 2027", view.examDateText)
        assertTrue(view.userInteractionIsEnabled)
        // An empty effect list means a successful update leaves no action pending.
        assertEquals(emptyList<CyleBexAction>(), vm.effectSource.blockingFirst())
    }
}
