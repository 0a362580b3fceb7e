/*
 * Checks referral info against the StandInServer, which is started before each test and stopped
 * after. The first test logs the demo user in and wires the fetch by hand into
 * ReferralsSheetViewModel's state, through ReferralMapper and the copy and share button handlers.
 * The second test clicks share with no session. The third opens the referral screen in the started
 * LaunchActivity and follows its link. The UserDataStore comes from the Robolectric application,
 * so a login through it changes what both the view model and the activity read.
 */
package app.referrals

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.account2.BundleSync
import app.account2.UserDataStore
import com.cyriro.android.R
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.launch.LaunchActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.request.LoginWithPasswordRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import referrals.ReferralsSheetViewModel
import stubs.server.StandInServer
import java.io.File

/** Referral info through the referrals view model and the steps ReferralsPresenter joins, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReferralsSheetViewModelTest {
    /**
     * The server's data is read from a path relative to the test's working directory.
     */
    private val server = StandInServer(File("stubs/server/data"))
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    /**
     * A getter, so every access casts the application's current datastore rather than one captured
     * when the test object was built.
     */
    private val store get() = app.datastore as UserDataStore

    @Before
    fun setUp() { server.start(18337) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun referralInfoComesFromTheServer() {
        val user = store.parseApi.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, false)
        val vm = ReferralsSheetViewModel(store)
        // Runs the chain the presenter joins, blocking until the single fetch completes. The
        // result is mapped to success and then to a state setter, and combined with the view
        // model's latest state by CopyLinkButtonHandler. ShareButtonHandler receives each result
        // as the subscriber.
        vm.dataStore.fetchReferralInfo().map(ReferralMapper.successMapper).toObservable()
            .map(ReferralMapper.setStateMapper)
            .withLatestFrom(vm.state, CopyLinkButtonHandler(vm))
            .blockingSubscribe(ShareButtonHandler(vm))
        // blockingFirst reads the state the view model holds after the chain ran; the cast fails
        // the test unless the fetch ended in ReferralSuccess.
        val fetched = vm.state.blockingFirst().fetchReferralInfoState as ReferralSuccess
        assertEquals(store.referralInfo, fetched.referralInfo)
        assertTrue(fetched.referralInfo.code.isNotBlank())
        // The fetched info must also be written as ReferralInfo.json among the application's
        // private files.
        assertTrue("ReferralInfo.json" in app.fileList())
    }

    @Test
    fun aShareClickWithoutASessionEndsInError() {
        // With no logged-in user, the click's states must be Pending and then Error; toList waits
        // for the stream to complete.
        val states = ShareButtonHandler(ReferralsSheetViewModel(store)).apply(Unit)
        assertEquals(listOf(FetchReferralInfoState.Pending, FetchReferralInfoState.Error),
            io.reactivex.rxjava3.core.Observable.wrap(states).toList().blockingGet())
    }

    @Test
    fun theStartedAppsReferralScreenEndsInItsHowItWorksLink() {
        val api = store.parseApi.api
        UserDataStore.logInUser(store, api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        // The bundle fetch is filtered by a JSON store id and passed through BundleSync. Its first
        // exam's data is saved so the started app has exam data when it opens.
        val bundle = api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        store.saveExamData(bundle.exams.first().examData).blockingGet()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Navigating by action id goes straight to the referral screen without any tab click.
        activity.navController.navigate(R.id.action_goToRefer)
        shadowOf(Looper.getMainLooper()).idle()

        val link = activity.findViewById<TextView>(R.id.linkText)!!
        assertTrue(link.text.toString().endsWith("you both get a reward. How it works"))
        // The layout's text is read because it carries the spans as shown; exactly one
        // ClickableSpan must cover only the "How it works" words.
        val shown = link.layout.text as Spanned
        val span = shown.getSpans(0, shown.length, ClickableSpan::class.java).single()
        assertEquals("How it works", shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString())
        // Clicking the span must start an activity whose data is the help page; Robolectric
        // records that as the next started activity instead of opening it.
        span.onClick(link)
        assertEquals("https://help.studyapp.example/referrals", shadowOf(activity).nextStartedActivity.dataString)
    }
}
