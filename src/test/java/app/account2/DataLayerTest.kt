/*
 * Exercises sign-up, sign-in, storage and purchase checks through the objects of the app's own
 * component, against a StandInServer started fresh for each test. Calls are made blocking, and
 * failures are read back as ParseException error types through the error helper. signInWithBundle
 * sets up the shared starting state: a signed-in user and a stored bundle.
 */
package app.account2

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.content.ContextCompat
import di.ApplicationComponent
import com.android.billingclient.api.Purchase
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.CreateUserRequest
import com.cyriro.android.api.request.LoginWithCodeRequest
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.api.request.SendMagicEmailRequest
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File

/** The storage and sync layer, as the app's own component builds it, against the stand-in REST server. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val server = StandInServer(File("stubs/server/data"))
    /**
     * These are set in setUp, after the server has started.
     */
    private lateinit var app: Application
    private lateinit var api: ApiClient
    private lateinit var store: UserDataStore

    @Before
    fun setUp() {
        // The server starts before the component's clients are fetched, and tearDown stops it
        // after each test.
        server.start(18337)
        app = RuntimeEnvironment.getApplication()
        val component = (app as ContainerApplication).generatedComponent() as ApplicationComponent
        api = component.apiClient.get()
        store = component.userDataStore.get()
    }

    @After
    fun tearDown() = server.stop()

    /** Signs the seeded user in as the app does and stores the bundle the stand-in serves. */
    private fun signInWithBundle(): AppBundle {
        val user = api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, true)
        return api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}")
            .map(BundleSync(store, 1)).blockingGet() as AppBundle
    }

    /**
     * Gives null when the call succeeds; otherwise it gives the error, unwrapped from the
     * RuntimeException that blockingGet uses for checked exceptions.
     */
    private fun error(call: Single<*>): Throwable? = runCatching { call.blockingGet() }.exceptionOrNull()?.let { it.cause ?: it }

    @Test
    fun createAccountThenLogInWithPasswordStoresTheUser() {
        val created = api.api.createUser(CreateUserRequest("new@example.com", "pw-123456", "new@example.com")).blockingGet()
        val user = api.api.loginWithPassword(LoginWithPasswordRequest("new@example.com", "pw-123456")).blockingGet()
        // Creating the account and then signing in yield the same user id.
        assertEquals(created.userId, user.userId)
        UserDataStore.logInUser(store, user, true)
        assertEquals("new@example.com", store.currentUser?.email)
        // logInUser writes the user to the app's User.json file.
        assertTrue("User.json" in app.fileList())
    }

    @Test
    fun logInWithTheEmailedCode() {
        api.api.sendMagicEmail(SendMagicEmailRequest("demo@example.com", "VEcpw3DhnA")).blockingGet()
        // The server records each code it sends; the !! fails the test if no code was recorded for
        // that address.
        val code = server.lastCodeFor("demo@example.com")!!
        // LoginResultMapper stores the signed-in user, as currentUser then shows.
        api.api.loginWithCode(LoginWithCodeRequest("demo@example.com", code)).map(LoginResultMapper(store)).blockingGet()
        assertEquals("demo@example.com", store.currentUser?.email)
        // a code is good for one sign-in only
        assertNotNull(error(api.api.loginWithCode(LoginWithCodeRequest("demo@example.com", code))))
    }

    @Test
    fun initialDataLandsInTheAppFilesAndLoadsBack() {
        val bundle = signInWithBundle()
        val exam = bundle.exams.first().examData
        store.saveExamData(exam).blockingGet()
        Single.defer(AccountSyncTask(store, true)).blockingGet()
        val files = app.fileList().toList()
        // The content file's name is the exam's guid and version joined by an underscore.
        val content = "${exam.compositeKey.examGuid}_${exam.compositeKey.examVersion}.json"
        // The file list is the assertion message, so a failure shows what was written.
        assertTrue(files.toString(), files.containsAll(listOf("User.json", "Bundle.json", content,
            UserDataStore.buildExamKey(exam.compositeKey, "Quizzes") + ".json")))

        // Clearing the in-memory user makes loadInitialData read everything back from the files.
        store.setUser(null)
        store.loadInitialData().blockingGet()
        assertEquals("demo@example.com", store.currentUser?.email)
        assertEquals(bundle.name, store.appBundle?.name)
        // Loaded from the files alone, with no subscription, the exam is not premium.
        assertFalse("no subscription: the exam stays locked", store.isPremiumExam())
    }

    @Test
    fun aWrongPasswordComesBackAsTheAppsErrorType() {
        val e = error(api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "wrong")))
        // A wrong password maps to OBJECT_NOT_FOUND.
        assertEquals(StateHolder.OBJECT_NOT_FOUND, (e as ParseException).errorType)
    }

    @Test
    fun aCallWithoutAValidSessionIsInvalidSessionTokenAndAsksToLogInAgain() {
        // With no signed-in user, the call fails with INVALID_SESSION_TOKEN.
        assertEquals(StateHolder.INVALID_SESSION_TOKEN, (error(store.fetchReferralInfo()) as ParseException).errorType)

        // the launch screen listens for "reauth" as LaunchActivity.onStart registers it
        var reauth = 0
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { reauth++ }
        }
        // Registered as not exported, for the app-private "reauth" action.
        ContextCompat.registerReceiver(app, receiver, IntentFilter("reauth"), ContextCompat.RECEIVER_NOT_EXPORTED)
        val user = api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        // A real user, but with a session token the server does not know.
        store.setUser(user.copy(sessionToken = "r:expired"))
        assertEquals(StateHolder.INVALID_SESSION_TOKEN, (error(store.fetchReferralInfo()) as ParseException).errorType)
        // Broadcasts reach receivers only when the main looper runs, so it is idled before
        // counting.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one reauth broadcast was delivered.
        assertEquals(1, reauth)
    }

    @Test
    fun aStoreReceiptOrALicenceCodeUnlocksNothingUnlessTheServerAcceptsTheReceipt() {
        val bundle = signInWithBundle()
        // A paid exam is selected; first throws if the bundle has none.
        store.saveExamData(bundle.exams.first { !it.examData.isFreeExam }.examData).blockingGet()
        val purchase = Purchase("""{"productIds":["premium_yearly"],"purchaseToken":"token-1"}""", "")

        // While the server refuses receipts, the purchase fails with SCRIPT_FAILED.
        assertEquals(StateHolder.SCRIPT_FAILED, (error(store.subscribeWithPurchase(purchase)) as ParseException).errorType)
        // The licence code route fails in the same way.
        val licence = api.withSession(UserLicenseRequestLambda("CODE-1234", api, 0))
        assertEquals(StateHolder.SCRIPT_FAILED, (error(licence) as ParseException).errorType)
        // Neither failure unlocks the exam.
        assertFalse(store.isPremiumExam())

        // Once the server accepts receipts, the same purchase succeeds and the exam becomes
        // premium.
        server.acceptGoogleReceipts = true
        store.subscribeWithPurchase(purchase).blockingGet()
        assertTrue(store.isPremiumExam())
    }
}
