package app.zaldenix

import app.common2.examSelectionResolver
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.account2.BundleSync
import app.account2.UserDataStore
import app.common2.Home
import app.common2.PurchaseDestination
import app.common2.SelectExamVersion
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import di.ApplicationComponent
import org.json.JSONObject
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
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/** Select exam version: the versions of the chosen exam are listed from the bundle, and the tapped one is kept. */
@RunWith(RobolectricTestRunner::class)
class SelectExamVersionTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // the stand-in's data, with a second version (2.0.0) of Network Basics in the bundle
        val dir = Files.createTempDirectory("bundle").toFile()
        // Editing a copy leaves the shared stubs/server/data that other tests read untouched.
        File("stubs/server/data").copyRecursively(dir)
        val bundle = JSONObject(File(dir, "bundle.json").readText())
        val exams = bundle.getJSONArray("exams")
        // Deep-copied through toString, so editing v2 leaves the original entry unchanged.
        val v2 = JSONObject(exams.getJSONObject(1).toString())
        // Both version and compositeKey change, making the copy a second version of the same guid;
        // the key takes the form guid/version.
        v2.put("version", "2.0.0").put("compositeKey", v2.getString("examGuid") + "/2.0.0")
        // Added last, yet the state below lists it first, so the ordering comes from the reducer,
        // not from the bundle.
        exams.put(v2)
        File(dir, "bundle.json").writeText(bundle.toString())
        server = StandInServer(dir)
        server.start(18337)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theVersionsOfTheExamAreListedAndThePickedOneIsKept() {
        val c = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        val store = c.userDataStore.get()
        val api = c.apiClient.get().api
        UserDataStore.logInUser(store, api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        val bundle = api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        val guid = bundle.exams.first { it.name == "Network Basics" }.examGuid
        // The exam's name and guid reach the screen through SavedStateHandle, as navigation
        // arguments would.
        val vm = SelectExamVersionViewModel(SavedStateHandle(mapOf("examName" to "Network Basics", "examGuid" to guid.lowercase())),
            store.selectedExamData, store)

        // the bundle as the binder folds it: into SetExamsAction, then into the state
        val reducer = ExamVersionReducer(vm)
        // The inner apply turns the bundle into SetExamsAction and the outer one folds that action
        // into the state, both against vm.state.
        var state = reducer.apply(reducer.apply(bundle, vm.state), vm.state) as ExamVersionState
        assertEquals(listOf("2.0.0", "1.0.0"), state.exams.map { it.compositeKey.examVersion.toString() })
        // Listing the versions stores the highest one seen under the guid's HighestExamVersionSeen
        // key.
        assertEquals("2.0.0", store.selectedExamData.prefs.getString("$guid-HighestExamVersionSeen", null))

        // the user taps the older version: it resolves, and the reducer keeps the result
        val older = state.exams.last().examData
        val observer = examSelectionResolver(c, store).resolveSelection(SelectExamVersion(older)).test()
        // Up to 500 waits of 10 ms, about 5 s; whenever the result has not arrived, the main
        // looper is idled so that work posted to it can run.
        repeat(500) { if (!observer.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle() }
        // single() fails if the resolution gave no destination or more than one.
        val resolved = ExamVersionMapper.ROW_MAPPER(observer.values().single() as PurchaseDestination)
        state = reducer.apply(ExamVersionMapper.STATE_MAPPER(resolved), state) as ExamVersionState
        // Subscribed before update so that both effects are captured.
        val effects = vm.effects.test()
        vm.update(state)
        // a free exam goes home, with the picked version as the selected exam
        assertEquals(SelectionResolved(Home), vm.states.value!!.examVersionSelectionState)
        assertEquals(older.compositeKey, store.selectedExamData.loadExamData()?.compositeKey)
        // the binder's effects: the onboarding ends and the user goes where the pick resolved, once
        effects.assertValues(Purchase, ExamSelected(Home))
        // Publishing the same state again emits no further effect, so the count stays at 2.
        vm.update(state)
        effects.assertValueCount(2)
        // the list: header, one row per version (newest first), bottom spacing
        val rows = vm.viewItems.blockingFirst()
        assertEquals(listOf(0, 2, 2, 3), rows.map { it.viewType })
        // rows[2] is the second version row, which is the older version.
        assertEquals("1.0.0", (rows[2] as VersionRow).versionNumberText)
    }
}
