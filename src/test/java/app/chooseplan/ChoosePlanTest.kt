/*
 * Drives the paywall through PremiumPlanPresenter and ChoosePlanViewModel, and the
 * verification-failed sheet through its own view model, against the StandInServer and
 * StandInPlayStore. openPaywall signs in, stores the bundle, selects its first paid exam, connects
 * a BillingClientWrapper and binds the presenter to a Screen. The Screen records rendered states
 * and exposes subjects for taps. Tests push taps into those subjects, idle the main looper or poll
 * with waitFor, then read the view model's state, its effect stream and the user store. Every test
 * starts with a fresh server and store offer, and both are reset afterwards.
 */
package app.chooseplan

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.account2.ApiClient
import app.account2.BundleSync
import app.account2.UserDataStore
import app.analytics.Analytics
import app.chooseplan.billing.ErrorInput
import app.chooseplan.billing.NavigateToStudyEffect
import app.chooseplan.billing.NoEffect
import app.chooseplan.billing.LoadingInput
import app.chooseplan.billing.ShowPurchaseErrorAlert
import app.chooseplan.billing.ShowVerificationFailed
import app.chooseplan.billing.ValidationError
import app.chooseplan.verificationfailed.BillingFlowStateMapper
import app.chooseplan.verificationfailed.ScreenState
import app.chooseplan.verificationfailed.VerificationFailedViewModel
import app.chooseplan.viewmodel.ChoosePlanView
import app.chooseplan.viewmodel.ChoosePlanViewModel
import app.chooseplan.viewmodel.ChoosePlanViewState
import app.chooseplan.viewmodel.PlanOption
import app.chooseplan.viewmodel.PremiumPlanActivity
import app.chooseplan.viewmodel.PremiumPlanPresenter
import app.chooseplan.viewmodel.state
import app.common2.BillingClientWrapper
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.chooseplan.billing.ChoosePlanController
import app.common2.PurchaseToken
import app.strings.ChoosePlanStrings
import com.android.billingclient.api.StandInPlayStore
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import di.ApplicationComponent
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File

/** Choose a plan and the verification-failed sheet, through their view models and presenter, against the stand-in server and store. */
@RunWith(RobolectricTestRunner::class)
class ChoosePlanTest {
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var component: ApplicationComponent
    private lateinit var store: UserDataStore
    private lateinit var presenter: PremiumPlanPresenter

    /** The screen as its presenter sees it: taps in, rendered states out. */
    private class Screen : ChoosePlanView {
        override val premiumClicks = PublishSubject.create<Unit>()
        override val closeClicks = PublishSubject.create<Unit>()
        override val planSelections = PublishSubject.create<PlanOption>()
        override val comparisonToggleEvents = PublishSubject.create<Unit>()
        override val tryFreeClicks = PublishSubject.create<Unit>()
        var rendered: ChoosePlanViewState? = null
        override fun render(viewState: ChoosePlanViewState) { rendered = viewState }
    }

    @Before
    fun setUp() {
        server.start(18337)
        StandInPlayStore.reset()
        // Prices are in millionths, as the asserts show: 9_990_000 renders as $9.99 and 59_990_000
        // as $59.99.
        StandInPlayStore.offer(listOf(
            StandInPlayStore.Product("premium_monthly", "Premium (monthly)", 9_990_000, period = "P1M"),
            StandInPlayStore.Product("premium_yearly", "Premium (yearly)", 59_990_000, period = "P1Y"),
        ))
        component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        store = component.userDataStore.get()
    }

    @After
    fun tearDown() {
        server.stop()
        // The store is reset after the test as well as before, since tests change connectable and
        // hand out purchases.
        StandInPlayStore.reset()
    }

    /**
     * Alternates idling the main looper with 10 ms sleeps until the condition holds, so work on
     * the main thread and on other threads can finish. After 10 seconds, check throws an
     * IllegalStateException that names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Signs the seeded user in, stores the bundle and selects its paid exam; opens the paywall for it. */
    private fun openPaywall(screen: Screen): Triple<ChoosePlanViewModel, BillingClientWrapper, ChoosePlanParams> {
        val api: ApiClient = component.apiClient.get()
        UserDataStore.logInUser(store, api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        val bundle = api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        // first throws NoSuchElementException if the bundle has no paid exam.
        val exam = bundle.exams.first { !it.examData.isFreeExam }.examData
        // The exam is saved as the selected one before the view model is built.
        store.saveExamData(exam).blockingGet()

        val activity = Robolectric.buildActivity(com.cyriro.android.launch.LaunchActivity::class.java).setup().get()
        val billing = BillingClientWrapper(activity)
        billing.startConnection()
        // Idles so the billing connection settles before the presenter asks for products.
        shadowOf(Looper.getMainLooper()).idle()
        val params = ChoosePlanParams(exam)
        // This view model reads its params under "Params", capitalised, unlike the legacy-access
        // view model's key.
        val viewModel = ChoosePlanViewModel(SavedStateHandle(mapOf("Params" to params)), ChoosePlanStrings(activity.resources),
            store, Analytics(), component.preferenceStore.get())
        val dialogs = SimpleDialogUtil(activity.supportFragmentManager)
        // The activity callbacks do nothing; tests observe navigation through the view model's
        // effects instead.
        presenter = PremiumPlanPresenter(screen, object : PremiumPlanActivity { override fun close() {}; override fun study() {} }, billing, BrowserUtil(activity), dialogs,
            ChoosePlanController(activity.supportFragmentManager, billing, dialogs, activity.resources),
            component.analyticsTracker.get(), component.onboardingTracker.get(), activity.resources)
        // Binds the presenter to the view model's state. The idle then lets the first render and
        // the work queued on the main looper run.
        presenter.onStateChanged(viewModel)
        shadowOf(Looper.getMainLooper()).idle()
        return Triple(viewModel, billing, params)
    }

    /**
     * Keeps only the plan options and drops every other kind of row.
     */
    private fun ChoosePlanViewState.options() = planRows.filterIsInstance<PlanOption>()

    @Test
    fun thePlansShowWithTheStorePrices() {
        val screen = Screen()
        openPaywall(screen)
        // Plans show only once the store's products load, so the test polls rather than idling
        // once.
        waitFor("the plans") { screen.rendered?.options()?.isNotEmpty() == true }

        val options = screen.rendered!!.options()
        assertEquals(listOf("Monthly", "Annual"), options.map { it.title })
        assertEquals(listOf("$9.99", "$59.99"), options.map { it.formattedPrice })
        // the annual plan costs 5.00 a month against 9.99: half off
        assertEquals("Save 50%", options[1].savingsText)
        // nothing is selected yet, so the purchase button stays off
        assertFalse(screen.rendered!!.purchasePremiumIsEnabled)
    }

    @Test
    fun theTableToggleIsRememberedOnceAndTryingItFreeGoesToStudy() {
        val screen = Screen()
        val (viewModel, _, _) = openPaywall(screen)
        // Only this test also binds the resume subscriptions, before it sends the toggle and
        // try-free taps.
        presenter.bindResume(viewModel)
        val prefs = component.preferenceStore.get()
        assertFalse(prefs.hasExpandedTable)

        // The first toggle shows the table and records that in the preference store; the second
        // toggle hides the table again.
        screen.comparisonToggleEvents.onNext(Unit)
        assertTrue(viewModel.state.comparisonTableIsVisible)
        assertTrue(prefs.hasExpandedTable)
        screen.comparisonToggleEvents.onNext(Unit)
        assertFalse(viewModel.state.comparisonTableIsVisible)

        screen.tryFreeClicks.onNext(Unit)
        shadowOf(Looper.getMainLooper()).idle()
        // blockingFirst waits until an effect is available, so the try-free tap must have produced
        // one.
        assertEquals(NavigateToStudyEffect, viewModel.effectSource.blockingFirst())
    }

    @Test
    fun aPurchaseAttemptLeavesTheUserUnpaidAndTheExamLocked() {
        val screen = Screen()
        val (viewModel, _, _) = openPaywall(screen)
        waitFor("the plans") { screen.rendered?.options()?.isNotEmpty() == true }
        // Index 1 is the annual plan, following the order asserted in the plans test.
        screen.planSelections.onNext(screen.rendered!!.options()[1])
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.rendered!!.purchasePremiumIsEnabled)

        screen.premiumClicks.onNext(Unit)
        shadowOf(Looper.getMainLooper()).idle()

        // the store's sheet closed with nothing bought, and no alert
        assertEquals(ErrorInput, viewModel.state.billingFlowState)
        assertEquals(NoEffect, viewModel.effectSource.blockingFirst())
        assertFalse(store.isPremiumExam())
        // Null and empty both count as no purchases.
        assertTrue(store.purchasedExamsRelay.value.isNullOrEmpty())
    }

    @Test
    fun aHandedOutPurchaseWhoseReceiptTheServerRefusesBringsTheVerificationFailedSheet() {
        val screen = Screen()
        val (viewModel, billing, _) = openPaywall(screen)
        waitFor("the plans") { screen.rendered?.options()?.isNotEmpty() == true }
        screen.planSelections.onNext(screen.rendered!!.options()[0])
        shadowOf(Looper.getMainLooper()).idle()
        // The next purchase completes at the store, but the server still refuses receipts until
        // acceptGoogleReceipts is set below.
        StandInPlayStore.handOutNextPurchase()
        screen.premiumClicks.onNext(Unit)
        // Polls because the server's answer to the receipt arrives asynchronously.
        waitFor("the server's answer") { viewModel.state.billingFlowState is ValidationError }

        val effect = viewModel.effectSource.blockingFirst()
        assertTrue(effect is ShowVerificationFailed)
        assertFalse(store.isPremiumExam())

        // The sheet, opened with those params: its retry is refused again and the sheet stays
        // open; once the server takes receipts, the retry unlocks the exam and the sheet closes.
        val params = (effect as ShowVerificationFailed).params
        // The sheet gets the params that the effect carried, under the same "Params" key.
        val sheet = VerificationFailedViewModel(SavedStateHandle(mapOf("Params" to params)), BillingFlowStateMapper.TO_SET_BILLING_FLOW_STATE,
            store, component.analyticsTracker.get())
        // Verifies the purchase from the sheet's params again and folds the resulting billing flow
        // state into the sheet. The done flag is set in the callback, and waitFor polls it.
        fun retry() {
            var done = false
            billing.verifyPurchase(sheet.currentState.params.parcelablePurchase).subscribe {
                sheet.setState(sheet.currentState.copy(billingFlowState = it)); done = true
            }
            waitFor("the retry") { done }
        }
        retry()
        // A refused receipt maps to PENDING, and the exam stays locked.
        assertEquals(ScreenState.PENDING, sheet.viewStates.blockingFirst())
        assertFalse(store.isPremiumExam())

        server.acceptGoogleReceipts = true
        retry()
        // Once the receipt is accepted, the billing flow state is LoadingInput and the screen
        // state is DONE.
        assertEquals(LoadingInput, sheet.currentState.billingFlowState)
        assertEquals(ScreenState.DONE, sheet.viewStates.blockingFirst())
        assertTrue(store.isPremiumExam())
    }

    @Test
    fun aStoreThatCannotBeReachedGivesStoreUnavailable() {
        val screen = Screen()
        val (viewModel, billing, _) = openPaywall(screen)
        waitFor("the plans") { screen.rendered?.options()?.isNotEmpty() == true }
        screen.planSelections.onNext(screen.rendered!!.options()[0])
        shadowOf(Looper.getMainLooper()).idle()

        // the store goes away before the purchase: the purchase sheet can't open
        StandInPlayStore.connectable = false
        screen.premiumClicks.onNext(Unit)
        shadowOf(Looper.getMainLooper()).idle()
        // The attempt reports STORE_UNAVAILABLE, and the wrapper then marks the store as
        // unavailable.
        assertEquals(ShowPurchaseErrorAlert(PurchaseToken.STORE_UNAVAILABLE), viewModel.effectSource.blockingFirst())
        assertFalse(billing.storeAvailable)
        assertFalse(store.isPremiumExam())

        // a client that connects now finds no store, and lists no plans
        val again = BillingClientWrapper(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        again.startConnection()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(again.storeAvailable)
        // Starts as null, so the assert also fails if productDetails emits nothing.
        var products: Int? = null
        again.productDetails().subscribe { list -> products = list.size }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, products)
    }
}
