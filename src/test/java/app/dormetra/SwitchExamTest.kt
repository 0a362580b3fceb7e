package app.dormetra

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.account2.ApiClient
import app.account2.BundleSync
import app.account2.QuizStarter
import app.account2.UserDataStore
import app.common2.ActivityHolder
import app.common2.SimpleDialogUtil
import app.examcontext.ExamContext
import app.onboarding.selectexam.SelectExamViewStateMapper
import app.zaldenix.SelectExamVersionMapper
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** The switch-exam sheet: its view model, reducer and mapper steps, and QuizStarter's load, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SwitchExamTest {
    private val server = StandInServer(File("stubs/server/data"))

    @After
    fun tearDown() = server.stop()

    @Test
    fun pickingAnotherExamAndItsVersionLoadsItAndMakesItTheSelectedExam() {
        server.start(18337)
        val c = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        val store: UserDataStore = c.userDataStore.get()
        val api: ApiClient = c.apiClient.get()
        UserDataStore.logInUser(store, api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        val bundle = api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        val (anatomy, network) = bundle.exams.sortedBy { it.name }
        c.examPreferences.get().saveExamData(anatomy.examData)

        val resources = c.resources.get()
        val vm = SwitchExamViewModel(ExamContext(SelectExamViewStateMapper(resources), SelectExamVersionMapper(resources)),
            c.examPreferences.get(), c.ioScheduler.get(), c.analyticsTracker.get(), store, SavedStateHandle())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val starter = QuizStarter(store, c.examPreferences.get(), c.analyticsTracker.get(), resources,
            ActivityHolder(activity), SimpleDialogUtil(activity.supportFragmentManager), c.ioScheduler.get())
        val reducer = ZaldeNixReducer(vm)
        val viewStates = vm.stateChanges.test()
        val messages = vm.events.test()
        fun reduce(action: Any) = vm.setState(reducer.apply(action as ZaldeNixAction, vm.currentState()))

        // The exam page: next is enabled only once another exam is picked.
        assertFalse(viewStates.values().last().nextButtonIsEnabled)
        reduce(ZaldeNixMapper.TO_EXAM_DATA_ACTION.apply(network.examData))
        assertTrue(viewStates.values().last().nextButtonIsEnabled)
        // Next on the exam page only moves to the version page: nothing loads without a version.
        assertEquals(0, starter.load(vm.currentState(), false).test().values().size)
        reduce(ZaldeNixMapper.TO_CONTENT_ACTION.apply(ZaldeNixPage.SELECT_VERSION))
        assertEquals(0, starter.load(vm.currentState(), false).test().values().size)
        reduce(ZaldeNixMapper.TO_VERSION_DATA_ACTION.apply(network.examData))
        assertEquals(listOf(network.version), viewStates.values().last().versionViewState.rows.map { (it as app.zaldenix.VersionRow).versionNumberText })

        val load = starter.load(vm.currentState(), false).test()
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (load.await(10, TimeUnit.MILLISECONDS)) return@repeat
        }
        assertEquals(listOf(LoadingMarker, Success(network.name)), load.values())
        load.values().forEach { reduce(ZaldeNixMapper.TO_STATE_ACTION.apply(it)) }
        assertEquals(network.compositeKey, c.examPreferences.get().loadExamData()!!.compositeKey)
        assertEquals("Now studying ${network.name}", messages.values().last())
    }
}
