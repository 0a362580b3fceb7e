/*
 * Resolves an exam selection through an ExamSelectionResolver built as the activity builds it.
 * Before each test, setUp signs in the seeded user and stores the bundle through BundleSync. The
 * test then clears the bundle to see where a selection goes without one.
 */
package app.common2

import android.os.Looper
import app.account2.ApiClient
import app.account2.BundleSync
import app.account2.QuizStarter
import app.account2.UserDataStore
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import di.ApplicationComponent
import io.reactivex.rxjava3.core.Single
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

/** Picking an exam: ExamSelectionResolver and QuizStarter as the activity component builds them. */
@RunWith(RobolectricTestRunner::class)
class ExamSelectionTest {
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var store: UserDataStore
    private lateinit var resolver: ExamSelectionResolver
    private lateinit var bundle: AppBundle

    @Before
    fun setUp() {
        server.start(18337)
        val c = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        store = c.userDataStore.get()
        resolver = examSelectionResolver(c, store)
        val api: ApiClient = c.apiClient.get()
        UserDataStore.logInUser(store, api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        bundle = api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
    }

    @After
    fun tearDown() = server.stop()

    /** Runs the main looper while the stream, which hops to the main thread, completes. */
    private fun result(single: Single<*>): Any? {
        // Each round idles the looper and then waits 10 ms for a terminal event, for up to 500
        // rounds, about five seconds.
        val observer = single.test()
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // single throws unless exactly one value arrived, so an error or an empty completion
            // fails here.
            if (observer.await(10, TimeUnit.MILLISECONDS)) return observer.values().single()
        }
        throw AssertionError("no result")
    }

    @Test
    fun withoutAStoredBundleEverySelectionGoesToChoosingAPlan() {
        // Clears the bundle that setUp stored, so the resolver has none.
        store.appBundle = null
        assertEquals(ChoosePlanViewState, result(resolver.resolveSelection(DefaultExamSelection)))
    }
}
