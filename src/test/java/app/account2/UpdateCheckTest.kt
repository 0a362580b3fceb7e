/*
 * Checks MetadataSelector's three results against bundles served from an edited copy of the server
 * data. fetchBundle copies the data to a temporary directory, edits bundle.json, starts a
 * StandInServer on it and fetches the bundle through BundleSync. check then asks MetadataSelector
 * about an installed exam at a given major version. The last test instead starts LaunchActivity
 * and waits for the app update dialog.
 */
package app.account2

import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.squareup.moshi.Moshi
import di.ApplicationComponent
import android.os.Looper
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.launch.LaunchActivity
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import java.io.File
import java.nio.file.Files

/**
 * The app-wide gates: the update check (MetadataSelector) decides from the bundle the stand-in
 * serves whether the app must be updated or a newer exam version is out.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    /**
     * Nullable because each test starts its own server inside fetchBundle; tearDown stops it only
     * when one was started.
     */
    private var server: StandInServer? = null
    /**
     * Used in upper case in the added exam's compositeKey and in lower case in check's
     * CompositeKey.
     */
    private val guid = "3F6A2C10-1B2D-4E5F-8A9B-0C1D2E3F4A01"

    @After
    fun tearDown() { server?.stop() }

    /** Serves the stand-in's data with a 2.0.0 release of the first exam and the given minimum app version. */
    @Suppress("UNCHECKED_CAST")
    private fun fetchBundle(minVersion: Int): AppBundle {
        // The original data directory is never edited; each call works on a fresh temporary copy.
        val dir = Files.createTempDirectory("bundle").toFile()
        File("stubs/server/data").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
        val json = Moshi.Builder().build().adapter(Any::class.java)
        // Parsed into untyped maps and lists, so fields can be changed without the app's model
        // classes; the casts fail if bundle.json lacks an "android" object or an "exams" list.
        val bundle = json.fromJson(File(dir, "bundle.json").readText()) as MutableMap<String, Any?>
        (bundle["android"] as MutableMap<String, Any?>)["minVersion"] = minVersion
        val exams = bundle["exams"] as MutableList<Any?>
        // Map plus keeps all of the first exam's fields and replaces only version and
        // compositeKey, so a 2.0.0 release of that exam is appended.
        exams += (exams[0] as Map<String, Any?>) + mapOf("version" to "2.0.0", "compositeKey" to "$guid/2.0.0")
        File(dir, "bundle.json").writeText(json.toJson(bundle))
        // The server starts only after the edited file is written, so it serves the edited bundle.
        server = StandInServer(dir).also { it.start(18337) }

        val app = RuntimeEnvironment.getApplication() as ContainerApplication
        val component = app.generatedComponent() as ApplicationComponent
        // The bundle goes through BundleSync, as the app's own fetch does.
        return component.apiClient.get().api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}")
            .map(BundleSync(component.userDataStore.get(), 1)).blockingGet() as AppBundle
    }

    /**
     * The installed exam is given as major.0.0: major 1 means version 1.0.0, checked against the
     * bundle.
     */
    private fun check(bundle: AppBundle, major: Int): ExamVersionUpdate =
        Single.wrap(MetadataSelector(CompositeKey(guid.lowercase(), ExamVersion(major, 0, 0))).apply(bundle)).blockingGet()

    @Test
    fun aNewMajorExamVersionAsksForTheUpgradeGate() {
        val bundle = fetchBundle(1)
        // An installed 1.0.0, with 2.0.0 served, gives a major update that carries the 2.0.0
        // metadata.
        val update = check(bundle, 1) as MajorExamVersionUpdateAvailable
        assertEquals(ExamVersion(2, 0, 0), update.examMetadata.compositeKey.examVersion)
        // At 2.0.0 nothing newer is served, so the result is the UpToDate object itself.
        assertSame(UpToDate, check(bundle, 2))
    }

    @Test
    fun aBundleForANewerAppAsksForTheAppUpdateGate() {
        // With minVersion set to 340, an exam at 1.0.0 gets AppUpdateRequired.
        assertSame(AppUpdateRequired, check(fetchBundle(340), 1))
    }

    /** The gate from the start: back on the dashboard, the launch presenter's check shows the app update dialog. */
    @Test
    fun theAppUpdateGateShowsWhenTheAppComesBackOnTheDashboard() {
        val bundle = fetchBundle(340)
        val component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        val store = component.userDataStore.get()
        // The user is signed in and an exam saved before launch, so the activity starts in the
        // signed-in state.
        UserDataStore.logInUser(store, component.apiClient.get().api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        store.saveExamData(bundle.exams.first().examData).blockingGet()
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The first launch's destination is compared with a fixed integer id.
        assertEquals(2131362166, controller.get().navController.currentDestination?.id)
        // Stopping and starting again runs the start-time check anew.
        controller.stop().start()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, idling the main looper, until the dialog's fragment has
        // been added.
        while (controller.get().supportFragmentManager.findFragmentByTag("AppUpdateDialog") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("AppUpdateDialog")
        assertNotNull(dialog)
        // The dialog's arguments make it not cancelable.
        assertEquals(false, dialog!!.requireArguments().getBoolean("isCancelable"))
    }
}
