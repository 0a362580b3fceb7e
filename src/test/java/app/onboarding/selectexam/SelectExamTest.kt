/*
 * Checks the select-exam screen against a StandInServer, with a user already logged in and the app
 * bundle synced into the store. pick resolves a selection through ExamSelectionResolver and waits
 * for its single PurchaseDestination. It maps that destination to a selection action and reduces
 * it into the view model's state, whose navigation the test then reads. The first test drives
 * ExamStateReducer by hand. The second binds a stream of row taps through bindRowTaps and watches
 * the view model's examList and navigation streams, as the screen does.
 */
package app.onboarding.selectexam

import app.common2.examSelectionResolver
import android.os.Looper
import android.view.View
import app.account2.BundleSync
import app.account2.UserDataStore
import app.common2.ExamSelectionResolver
import app.common2.PurchaseDestination
import app.common2.SelectExam
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import di.ApplicationComponent
import io.reactivex.rxjava3.core.Observable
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
import java.util.concurrent.TimeUnit

/** The select-exam screen: its view model and reducer list the bundle, and a pick goes where the resolver sends it. */
@RunWith(RobolectricTestRunner::class)
class SelectExamTest {
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var store: UserDataStore
    /**
     * The resolver is built from the same component and store as the view model, so a resolved
     * pick changes the exam the store reports as selected.
     */
    private lateinit var resolver: ExamSelectionResolver
    private lateinit var bundle: AppBundle
    private lateinit var vm: ExamViewModel

    @Before
    fun setUp() {
        server.start(18337)
        val c = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        store = c.userDataStore.get()
        resolver = examSelectionResolver(c, store)
        // the user signed in (or created the account) before picking an exam
        val api = c.apiClient.get().api
        UserDataStore.logInUser(store, api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        // The synced result is kept as an AppBundle so that the tests can tell its free exam from
        // its paid one.
        bundle = api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        vm = ExamViewModel(SelectExamViewStateMapper(c.resources.get()), store)
    }

    @After
    fun tearDown() = server.stop()

    /** The pick as the screen makes it: resolve the exam, then fold the result into the state. */
    private fun pick(guid: String): ExamScreenState {
        val observer = resolver.resolveSelection(SelectExam(guid)).test()
        // Waits up to about five seconds in 10 ms steps and idles the main looper between waits;
        // once the stream completes, the remaining rounds do nothing. single() then fails unless
        // exactly one destination was emitted.
        repeat(500) { if (!observer.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle() }
        val selected = ExamActionMapper.examSelectionMapper.apply(observer.values().single() as PurchaseDestination)
        // The reduced state is returned without being written back to the view model.
        return ExamStateReducer(vm).apply(SetExamSelectionState(selected), vm.stateSource.value!!)
    }

    @Test
    fun theListShowsTheBundlesTwoExamsAndAPickGoesWhereTheCodeSendsIt() {
        val reducer = ExamStateReducer(vm)
        // Applying the reducer to the state itself starts the bundle load, and blockingFirst takes
        // its first emission.
        val loaded = (reducer.apply(vm.stateSource.value!!) as Observable<*>).blockingFirst() as BundleState
        // The loaded bundle is reduced into the current state before viewState builds the rows
        // from it.
        val rows = vm.viewState(reducer.apply(SetGetBundleState(loaded), vm.stateSource.value!!)).rows
        assertEquals(StaticRow.ONBOARDING_HEADER, rows.first())
        assertEquals(StaticRow.BUTTON, rows.last())
        val exams = rows.filterIsInstance<SelectExamExamRow>()
        assertEquals(listOf("Anatomy Basics", "Network Basics"), exams.map { it.examData.name })
        // only the free exam carries the premium-access label for a user without a purchase
        assertEquals(listOf(View.GONE, View.VISIBLE), exams.map { it.premiumAccessLabelVisibility })

        // single requires the bundle to hold exactly one free exam and exactly one paid exam.
        val free = bundle.exams.single { it.examData.isFreeExam }.examData
        val paid = bundle.exams.single { !it.examData.isFreeExam }.examData
        // Picking the free exam leads to the referral step and also makes it the store's selected
        // exam.
        assertEquals(ReferralButton, vm.navigation(pick(free.compositeKey.examGuid)))
        assertEquals(free.compositeKey, store.selectedExamData.loadExamData()?.compositeKey)
        // a paid exam is selected, but the user goes to choose a plan for it first
        assertEquals(GoToSelectSubscription(paid), vm.navigation(pick(paid.compositeKey.examGuid)))
        assertEquals(paid.compositeKey, store.selectedExamData.loadExamData()?.compositeKey)
    }

    /** The screen's own binding of the view model: the bundle loads into rows, and a tapped paid exam leads to choose a plan. */
    @Test
    fun rowTapsBoundByThePresenterLoadTheListAndResolveThePick() {
        // With the stored bundle cleared, rows can only appear after the binding loads the bundle
        // again.
        store.appBundle = null
        val taps = io.reactivex.rxjava3.subjects.PublishSubject.create<Any>()
        val binding = vm.bindRowTaps(taps, resolver)
        // Skips empty emissions and fails if no rows arrive within five seconds.
        val rows = vm.examList.filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        val paid = rows.filterIsInstance<SelectExamExamRow>().single { !it.examData.isFreeExam }
        taps.onNext(paid)
        // PlanSelectionState emissions are dropped, so only the destination itself is recorded.
        val navigation = vm.navigation.filter { it != PlanSelectionState }.test()
        // Sleeps and idles the main looper until a value arrives, for at most 500 rounds of 10 ms.
        repeat(500) { if (navigation.values().isEmpty()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf(GoToSelectSubscription(paid.examData)), navigation.values())
        // Disposing ends the tap binding so that it does not outlive the test.
        binding.dispose()
    }
}
