/*
 * Checks the legacy-access view model. Its starting state maps to no navigation and to the counts
 * and description built from the fragment params, and a loading tap state maps to the loading
 * action. A continue tap, run through the same Rx chain the binder wires, ends at exam selection.
 * setUp starts the StandInServer, builds the resolver from the app component and stores the bundle
 * before the view model is made, so the resolver has the bundle's exams to choose from.
 */
package app.belvevan

import app.common2.examSelectionResolver
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.account2.BundleSync
import app.account2.UserDataStore
import app.common2.ExamSelectionResolver
import app.dispatch2.ActionDispatcher
import app.ui.dispatch.TaggedHandler
import io.reactivex.rxjava3.subjects.PublishSubject
import app.onboarding.selectexam.ResourceProvider
import com.cyriro.android.ContainerApplication
import com.cyriro.android.authentication.common.BelveVanFragmentParams
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File

/** Legacy access: the screen's view model, with the continue tap resolved as the binder does. */
@RunWith(RobolectricTestRunner::class)
class BelveVanViewModelTest {
    private val server = StandInServer(File("stubs/server/data"))
    private val params = BelveVanFragmentParams("Study Demo Bundle", "Anatomy Basics", "Anatomy and Physiology Basics",
        40, 3, listOf("Anatomy Basics", "Cell Biology", "Genetics"), 2)
    private lateinit var vm: BelveVanViewModel
    private lateinit var resolver: ExamSelectionResolver

    @Before
    fun setUp() {
        server.start(18337)
        val c = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        val store: UserDataStore = c.userDataStore.get()
        resolver = examSelectionResolver(c, store)
        // The continue tap below resolves against the bundle that BundleSync stores here.
        c.apiClient.get().api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet()
        // The view model reads its params from the SavedStateHandle under the lower-case "params"
        // key.
        vm = BelveVanViewModel(SavedStateHandle(mapOf("params" to params)), ResourceProvider(c.resources.get()))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun continuingFromLegacyAccessLeadsToPickingAnExamOfTheBundle() {
        val start = vm.stateSource.value!!
        assertEquals(BelveVanActions.NONE, vm.navigation(start))
        // Both counts come from the params: 3 subjects and 40 questions.
        assertEquals("3 subjects, 40 questions", vm.viewState(start).examQuestionAndSubjectCount.toString())
        assertEquals("What you bought for Anatomy Basics, Cell Biology and Genetics now comes with every exam of this app.",
            vm.viewState(start).descriptionText)
        assertEquals(BelveVanActions.SHOW_LOADING, vm.navigation(start.copy(startStudyingTappedState = TappedStateNone.LOADING)))

        // the continue tap, through the binder's steps, resolves the bundle's exams; with two of them the user picks one
        val taps = PublishSubject.create<Unit>()
        // A failed resolution is replaced by IDLE, which ends the stream instead of sending an
        // error to the subscriber. Each mapped state is paired with the view model's latest state,
        // and repeats are dropped before the handler applies them.
        taps.flatMap(ActionDispatcher(27, resolver)).onErrorReturnItem(TappedStateNone.IDLE).map(StateMapper.SET_STATE_MAPPER)
            .withLatestFrom(vm.stateSource, app.shortcut.ActionDispatcher(23, vm)).distinctUntilChanged()
            .subscribe(TaggedHandler(27, vm))
        taps.onNext(Unit)
        // Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper so work
        // queued there runs. Once the state is a ContinueState, the remaining rounds do nothing.
        repeat(500) { if (vm.stateSource.value!!.startStudyingTappedState !is ContinueState) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(BelveVanActions.GO_TO_SELECT_EXAM, vm.navigation(vm.stateSource.value!!))
    }
}
